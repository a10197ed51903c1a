/*
 * Holds the editable properties of a report body: caching, empty suppression, and a background
 * that can be a gradient, a texture or an image. The constructor allocates the property arrays and
 * then fills them in initProperties, which must run in that order. The type's index map extends
 * the parent's with twenty background and body entries. The static editor layout drops geometry
 * and positioning entries. Typed getters return either resolved enum ints or the live property
 * objects for rendering code to read.
 */
package jet.report;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetImgProperty;
import jet.controls.JetNumber;
import jet.util.HashVector;

public class JetRptReportBody extends JetRptDataContainer {

    public JetBoolean cache, suppressEmpty;
    private JetEnumeration backgroundType;
    private JetNumber bgTransparency;
    private JetEnumeration gradientStyle;
    private JetColor[] gradientColors;
    /**
     * Four entries in order start X, start Y, end X, end Y; defaults 0, 100, 100, 0.
     */
    private JetNumber[] gradientPos;
    private JetEnumeration textureStyle;
    private JetColor[] textureColors;
    private JetImgProperty bgImgProperty;
    private JetEnumeration bgImgLayout;
    /**
     * Four entries in order X, Y, width, height; defaults 0, 100, 100, 100.
     */
    private JetNumber[] bgImageSection;

	public JetRptReportBody() {
        // The arrays must exist before initProperties, which writes into them by index; calling it
        // first would throw a NullPointerException.
        gradientColors = new JetColor[2];
        gradientPos = new JetNumber[4];
        textureColors = new JetColor[2];
        bgImageSection = new JetNumber[4];
        initProperties();
        setObjectType( 262177 );
	}

	public String getInstancePrefix(){
		return "ReportBody";
	}

    private static volatile HashMap indecialMapCache = null;
    /**
     * Indices follow the parent map's size in the order listed; with a 30-entry parent,
     * "SuppressEmpty" is 30 and "BGImgSecH" is 49. The map is built once under the class lock and
     * published through the volatile field.
     */
    public HashMap getIndecialMap() {
        if( indecialMapCache == null ){
            synchronized (JetRptReportBody.class) {
                if( indecialMapCache == null ){
                    HashMap map = new HashMap();
                    HashMap s = super.getIndecialMap();
                    map.putAll( s );
                    int i = s.size();

                    map.put( "SuppressEmpty", i++ );
                    map.put( "Cache", i++ );
                    map.put( "BackgroundType", i++ );
                    map.put( "BGTransparency", i++ );
                    map.put( "BGGradientStyle",  i++ );
                    map.put( "BGGradientStartColor", i++ );
                    map.put( "BGGradientEndColor", i++ );
                    map.put( "BGGradientStartX", i++ );
                    map.put( "BGGradientStartY", i++ );
                    map.put( "BGGradientEndX", i++ );
                    map.put( "BGGradientEndY", i++ );
                    map.put( "BGTextureStyle", i++ );
                    map.put( "BGTextureBackground", i++ );
                    map.put( "BGTextureForeground", i++ );
                    map.put( "BGImgSrc", i++ );
                    map.put( "BGImgLayout", i++ );
                    map.put( "BGImgSecX", i++ );
                    map.put( "BGImgSecY", i++ );
                    map.put( "BGImgSecW", i++ );
                    map.put( "BGImgSecH", i++ );

                    indecialMapCache = map;
                }
            }
        }
        return indecialMapCache;
	}

	/**
	 * Each property is created with its key and its default. The enum properties start at 0.
	 * Gradient colors default to blue then red, and texture colors to white background and black
	 * foreground.
	 */
	private void initProperties() {
        cache = new JetBoolean( this, "Cache", true );
        suppressEmpty = new JetBoolean( this, "SuppressEmpty", false );

		// Caching is on by default, and this property is set so that nothing else can change it
		// and with edit flag 0.
		cache.setCanChangeByOthers( false );
		cache.setEditFlag( 0 );

        // Sets the inherited anchor property to true for every report body.
        anchor.set( true );

        backgroundType = new JetEnumeration( this, "BackgroundType", 124 );
        backgroundType.set( new Integer( 0 ) );
        bgTransparency = new JetNumber( this, "BGTransparency", 0 );
        gradientStyle = new JetEnumeration( this, "BGGradientStyle", 43 );
        gradientStyle.set( new Integer( 0 ) );
        gradientColors[ 0 ] = new JetColor( this, "BGGradientStartColor", Color.BLUE, true);
        gradientColors[ 1 ] = new JetColor( this, "BGGradientEndColor", Color.RED ,true);
        gradientPos[ 0 ] = new JetNumber( this, "BGGradientStartX", 0 );
        gradientPos[ 1 ] = new JetNumber( this, "BGGradientStartY", 100 );
        gradientPos[ 2 ] = new JetNumber( this, "BGGradientEndX", 100 );
        gradientPos[ 3 ] = new JetNumber( this, "BGGradientEndY", 0 );
        textureStyle = new JetEnumeration( this, "BGTextureStyle", 96 );
        textureStyle.set( new Integer( 0 ) );
        textureColors[ 0 ] = new JetColor( this, "BGTextureBackground", Color.WHITE, true );
        textureColors[ 1 ] = new JetColor( this, "BGTextureForeground", Color.BLACK ,true);

        bgImgProperty = new JetImgProperty( this, "BGImgSrc" );
        bgImgLayout = new JetEnumeration( this, "BGImgLayout", 49 );
        bgImgLayout.set( new Integer( 0 ) );
        bgImageSection[ 0 ] = new JetNumber( this, "BGImgSecX", 0);
        bgImageSection[ 1 ] = new JetNumber( this, "BGImgSecY", 100);
        bgImageSection[ 2 ] = new JetNumber( this, "BGImgSecW", 100);
        bgImageSection[ 3 ] = new JetNumber( this, "BGImgSecH", 100);
	}

    private static HashVector propGrpsDescCache = null;
    /**
     * Returns null when not editable. Otherwise it returns a static layout built once from the
     * parent's groups. That layout drops layout-flow and suppression entries, adds
     * "SuppressEmpty", removes the whole "Geometry" group, and adds a "TOC" group. The shared
     * object is handed to every caller.
     */
    public HashVector getPropGrpsDesc() {
        if (bEditable) synchronized (JetRptReportBody.class) {
            if( propGrpsDescCache != null )
                return propGrpsDescCache;

            propGrpsDescCache = duplicatePropGrpsDesc( super.getPropGrpsDesc() );

            if( propGrpsDescCache == null ){
                propGrpsDescCache = new HashVector();
            }

            List subList = (List)propGrpsDescCache.get("Others");
            subList.remove("position");
            subList.remove("float");
            subList.remove("clear");
            subList.remove("Invisible");
            subList.remove("Suppressed");
            subList.remove("SuppressedIfNoRecords");

            subList.add("SuppressEmpty");
            propGrpsDescCache.remove("Geometry");
            String key = "TOC";
            subList = new Vector(1);
            // The list is stored before it is filled, which works because the group holds the same
            // list object that "TOCAnchor" is added to.
            propGrpsDescCache.put(key, subList);
            subList.add("TOCAnchor");

            key = "Accessibility";
            subList = (List)propGrpsDescCache.get(key);
            subList.add("ExternalID");
            subList.add("ExternalStyle");
            subList.add("Lang");
            // Removing the key and putting it back makes a fresh insertion of the extended
            // accessibility list rather than an update of an existing entry.
            propGrpsDescCache.remove(key);
            propGrpsDescCache.put(key,subList);

            return propGrpsDescCache;
        }
        return null;
    }

    public int getBackgroundType() {
        return backgroundType.intValue();
    }
    public JetNumber getBackgroundTranpercentProperty() {
        return bgTransparency;
    }
    public int getGradientStyle() {
        return gradientStyle.intValue();
    }
    /**
     * Returns the internal array itself, so a caller that writes an element changes this body's
     * start or end color property.
     */
    public JetColor[] getGrandientColorProperties() {
        return gradientColors;
    }
    public JetNumber[] getGrandientPosProperties() {
        return gradientPos;
    }
    public JetColor getTextureBackgroundProperty() {
        return textureColors[ 0 ];
    }
    public JetColor getTextureForegroundProperty() {
        return textureColors[ 1 ];
    }
    public int getTextureStyle() {
        return textureStyle.intValue();
    }
    public JetImgProperty getBgImageProperty() {
        return bgImgProperty;
    }
    public int getBgImageLayout() {
        return bgImgLayout.intValue();
    }
    /**
     * Returns the internal four-element array in the order X, Y, W, H; writes go straight into
     * this body.
     */
    public JetNumber[] getBackgroundImageSection() {
        return bgImageSection;
    }
}
