package jet.reportLogic.objectLogic;

import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.css.JCSSException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptView;
import jet.reportset.JetRptReport;
import jet.util.nls.NLSApplyParam;

import org.w3c.dom.css.CSSStyleSheet;

/**
 * ViewLogic is an interface for logic to view object API.
 */
public interface ViewLogic {

	/**
	 * Sets the text name width to current object by current JetRptProperty.
	 * It is defined under setProperty logic part.
	 * It doesn't apply defined style and default style to object.
	 */
	public JetProperty setProperty(JetRptObject oc, JetProperty pt);

	/**
	 * Sets the text name width to current object by current JetRptProperty.
	 * It is defined under setProperty logic part.
	 * You can select whether you apply defined style to JetProperty by
	 * mergeDesignProp parameter. If true, it applies defined style without applying
	 * default style.
	 */
	public JetProperty setProperty(JetRptObject oc, JetProperty pt, boolean mergeDesignProp);

	/**
	 * setPropToDefaultValue logic shall set properties to
	 * final values from current view setting.
	 */
	public JetProperty setPropToDefaultValue(JetRptView view, JetRptObject oc, JetProperty pt);

	/**
	 * it change the selected name Style
	 */
	public JetRptView changeStyle(JetRptView view, String stylename);

	/**
	 * it get original object based on replicate from obj
	 */
	public JetRptObject getOriginalObject(JetRptView view,JetRptObject obj);

	/**
	 * Refresh object by newObject.
	 */
	public void refreshObject(JetRptObject obj, JetRptObject newObject);

	/**
	* logic for measuring the property that will be modified
	*/
	public Hashtable getModifingProperty(JetRptObject oc,
									String selectedStylename,
									boolean alwaysReturn,
									boolean modifiedOnly ) throws JCSSException;

	/**
	* logic for measuring the property that will be modified
	*/
	public Hashtable getModifingProperty(JetRptObject oc,
									Reader r,
									boolean modifiedOnly  ) throws JCSSException;

	/**
	* logic for measuring the property that will be modified
	* oc 에 indicates 오브젝트등로에 import되어진 Style 중
	* selectedStyleSheet 에 indicates Style을 적용하였을때 어떠한 값이 변경되느냐를 리턴
	*/
	public Hashtable getModifingProperty(JetRptObject oc,
			CSSStyleSheet selectedStyleSheet, 
			boolean modifiedOnly);

	/**
	* legacy
	* logic for Styling
	*/
	public void applyStyle(Reader stylesheet,JetRptObject obj,boolean bApplyToDesign);

	/**
	 * Get cssFileName
	 *
	 * @return String
	 */
	public String getCSSFileName(JetRptObject oc);

	/**
	 * Gets the style names as Vector
	 */
	public Vector getStyleNameList(JetRptObject oc);

	/**
	 * View Logic : Remove a view component from the object
	 * @param creportset   the target reportset of view
	 * @param ocrptobject  the target reportobject of view 
	 * @param bTarget      the view related setting flag
	 * @return the related setting values are returned
	 */
	public Vector removeViewComponent(JetRptReport creportset, JetRptObject ocrptobject, boolean bTarget);

	/**
	 * View Logic : Add a view component from the object
	 * @param creportset   the target reportset of view
	 * @param ocrptobject  the target reportobject of view 
	 * @return the related setting values are returned
	 */
	public Vector addViewComponent(JetRptReport creportset, JetRptObject ocrptobject);


	/**
	 * National Language Support
	 */
	public boolean isNationalLanguageSupport(JetRptReport creportset);

	/**
	 * ViewLogic에 속함...
	 * @param creportset
	 * @param szStyleName
	 */	
	public boolean isCanApplyDynamicStyle(JetRptReport creportset, String szStyleName);

	/**
	 * Merge view’s specific render properties
	 * @param oc
	 */
	public void mergeRenderProperty(JetObject oc);
	
	/**
	 * Get view’s specific render properties
	 * @param creportset
	 * @return Hashtable 
	 */
	public Hashtable getViewCompProps(JetRptReport creportset, String szStyleNmae);

	/**
	 * Apply view’s specific render properties
	 * @param htprops
	 */
	public void applyViewCompProps(Hashtable htprops);

	/**
	 * View Compponent를 초기 Flush할 때...
	 * @param ocrptobject
	 * @param pt
	 */
	public void removeViewProperty(JetRptObject ocrptobject, JetProperty pt);
	
	/**
	 * apply Style 객체를 구한다.
	 * @param oc
	 */
	public JetRptObject getApplyStyleObject( JetRptObject oc);
	
	/**
	 * Apply the library level style to the added object
	 * @param obj
	 * @param szStyleFileName
	 */
	public boolean applyStyle(Object obj, String szStyleFileName, boolean bReset, boolean bLibraryStyle);
	
	/**
	 * Apply the library level style to the added object
	 * @param oc
	 * @param vtStyles
	 */
	public boolean applyStyle(Object oc, Vector vtStyles, boolean bVector);
	
	/**
	 * Report-레벨 Style 적용...
	 * @param creportset
	 * @param szStyleFileName
	 */
	public JetRptReport applyDynamicStyle(JetRptReport creportset, String szStyleFileName, boolean bSaveType);
	
	
	/**
	 * Style 적용을 Style을 상속했는가...
	 * 
	 * @param oc 체크대상
	 * @return boolean 
	 */	
	boolean isStyleInherit(JetObject oc);
	
	
	/**
	 * Style 적용된 것을 삭제한다. 해당 Style이 가지고 있는 속성을 삭제..
	 * 
	 * @param oc
	 */	
	public boolean applyNoStyle(JetRptObject oc);	

	/**
	* getInitialProps() 참조
	*/
	public JetProperty setProperty(JetRptObject oc,JetProperty pt, String szValue);
	
	
	/**
	 * 각 오브젝트에 defaulte값을 가져온다.
	 * 이 값은 view에서 디스플레이된 값을 기준으로한다.
	 */
	public Hashtable getInitialProps( JetRptObject oc );

	/**
	 * Overload of the single-argument getApplyStyleObject that returns a Vector instead of one
	 * JetRptObject; callers switching between the two must expect a collection here.
	 */
	public Vector getApplyStyleObject( JetRptObject oc, boolean save );
	
	/**
	 * Boolean counterpart to getApplyStyleObject; every ViewLogic implementation has to answer it
	 * for any JetRptObject it is given.
	 */
	public boolean isApplyStyleObject( JetRptObject oc );

	/**
	 * Setter paired with getCSSFileName(JetRptObject); both are keyed by the object, so the name
	 * is held per object, not per view.
	 */
	public void setCSSFileName(JetRptObject oc, String cssFileName);

	// Style 설정을 만들기 전에 우선 불러 놓는다..
	public void setStyleList(JetRptObject oc, Vector vt);

	// CSS의 full file Name
	public String getFullFileName( String cssFileName );

	// CSS의 Relative Style Name
	public String getRelativeStyleName( String styleName);

	/**
	 * Sets properties as batch
	 * @param obj
	 * @param htProperties
	 * @param bUpdate
	 */
	void setProperties(Object obj, Hashtable htProperties, boolean bUpdate);

	/**
	 * National Language Support
	 * Returns the report view for national language support or for a dynamic style.
	 * @param creportset
	 * @param szStyleFileName
	 * @param param
	 */
	public JetRptReport getReportViewForNLSOrDynamicStyle (JetRptReport creportset, String szStyleFileName, NLSApplyParam param, boolean bNLSMainQuery);
	
	//国家语言支持
	public JetRptReport applyNLSNeedCheck(JetRptReport creportset, NLSApplyParam param);
	
	/**
	 * Takes the same report and NLSApplyParam pair as applyNLSNeedCheck and canApplyNLS, plus
	 * bDetail; the result is returned as a JetRptReport.
	 */
	public JetRptReport applyNLS (JetRptReport creportset, NLSApplyParam param, boolean bDetail);
	
	/**
	 * Same arguments as applyNLS without bDetail, so a caller can test a report and parameter pair
	 * before applying it.
	 */
	public boolean canApplyNLS (JetRptReport creportset, NLSApplyParam param);

	
	// css id class condition를 fill한다.
	public void fillCssIdClassConditionList(JRObjectTemplate ter);
	
	// isDataRelative
	public boolean isDataRelative( JetProperty pt );

	
}
