/*
 * Describes one named resource for report design: its name, mapping and display names, the bound
 * business-logic node with its column and display names, SQL types, data format, and whether it
 * comes from a formula. nameType is fixed at construction from the static codes UNKNOWN to
 * SPECIALFIELD (-1 to 4). Every other field is set through its setter and stays null, 0 or false
 * until then.
 */
package jet.rptservice.design;

import java.util.List;

import jet.universe.businesslogic.BLNode;

public class ResourceNameInfo {
	private String name;
	private String mappingName;
	private String displayName;
	// drag node's blColumnName property.
	private String blColumnName;
	// drag node's displayName property in BLNode.
	private String blDisplayName;
	private int sqlType;
	private List dataFormat;
	/**
	 * Kept apart from sqlType; both are 0 until set.
	 */
	private int baseSqlType;

	private int nameType;

	// indicate if this resourcenameinfo is based on formula or is based on indivisual column in universe(for measure).
	private boolean basedOnFormula = false;

	/**
	 * The codes passed to the constructor: -1 unknown, then 0 to 4 for measure, detail info,
	 * dimension, parameter and special field.
	 */
	public static int UNKNOWN = -1;
	public static int MEASURE = 0;
	public static int DETAILINFO = 1;
	public static int DIMENSION = 2;
	public static int PARAMETER = 3;
	public static int SPECIALFIELD = 4;

	private BLNode node = null;

	/**
	 * There is no setter for nameType, so the kind cannot change after construction.
	 */
	public ResourceNameInfo(int nameType) {
		this.nameType = nameType;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBaseSqlType() {
		return baseSqlType;
	}

	public void setBaseSqlType(int baseSqlType) {
		this.baseSqlType = baseSqlType;
	}

	public String getBlColumnName() {
		return blColumnName;
	}

	public void setBlColumnName(String blColumnName) {
		this.blColumnName = blColumnName;
	}

	public String getBlDisplayName() {
		return blDisplayName;
	}

	/**
	 * Stores the argument in blDisplayName even though the parameter is named columnDisplayName.
	 */
	public void setBlDisplayName(String columnDisplayName) {
		this.blDisplayName = columnDisplayName;
	}

	public List getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(List dataFormat) {
		this.dataFormat = dataFormat;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public int getNameType() {
		return nameType;
	}

	public boolean isBasedOnFormula() {
		return basedOnFormula;
	}

	public void setBasedOnFormula(boolean basedOnFormula) {
		this.basedOnFormula = basedOnFormula;
	}

	public BLNode getNode() {
		return node;
	}

	public void setNode(BLNode node) {
		this.node = node;
	}
}
