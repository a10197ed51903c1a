package jet.reportLogic.action;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.reportLogic.objectLogic.ModeRendererLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ServiceFactory;

/**
 * This action is designed for modifying mode or renderer of
 * object in a template's controls<p>
 * Such operations as undo/redo can be restored by override methods
 * undo() and redo()
 */
public class ModeRendererAction extends AtomicAction implements
    Editable, PropertyEditable, UndoRedoable
{
    /** Edit identifier of change template's renderer */
    public static final int EDIT_CHANGE_RENDERER = 111;

    /** The logic which operate the template's mode and renderer */
    private ModeRendererLogic modeRendererLogic;
    /** The template object will be modified or operated */
    private JRObjectTemplate template;
    /** Store the properties to be operated */
    private Object[] properties;
    /** Store the edit identifier */
    private int mode;
    // Flag indicating whether has changed renderer
    private boolean changeRenderer;
    // Flag indicating whether has clear the renderer operations
    private boolean clear;
    /* Flag indicating whether this is a atomic action for report */
    private boolean doAtomicAction = false;

    /**
     * Constructor to creates a ModeRendererAction object
     */
    public ModeRendererAction() {
    	// The action type stays -1 until a prepare method calls reset().
    	super(-1);
    }

    /**
     * Initiate the action, this method will be called by all modify methods
     *
     * @param action	The action identifier
     */
    private void reset(int action){
    	this.actionType = action;
    	modeRendererLogic = ObjectLogicFactory.getModeRendererLogic();
        clear = false;
        changeRenderer = false;
    }

    /**
     * Prepare for modify the template's mode or renderer
     *
     * @param action	The action identifier
     * @param tpl		The template to be modified or operated
     */
    private void prepare(int action, Object tpl) {
    	// The action type is always 4 here; the edit identifier passed in is kept separately in
    	// mode.
    	reset(4);
        this.mode = action;
        this.template = (JRObjectTemplate)tpl;
    }

    /**
     * Prepare for change component's renderer of template
     *
     * @param tpl		The template to be modified or operated
     * @param renderType The new renderer type switch to
     * @param values	 Owner properties and it's values
     * @param checkFlags The whether has operated property hash
     * @param checkKinds Owner properties view level hash
     */
    public void prepareToChangeRenderer(Object tpl, int renderType,
    		Hashtable values, Hashtable checkFlags, Hashtable checkKinds) {
    	prepare(EDIT_CHANGE_RENDERER, tpl);
        // Snapshot is taken before any change, because undo() replays it after switching back to
        // the old render type.
        Hashtable compROldRens = modeRendererLogic.getRenderProperties((JetObject)tpl);
        // The current render type is recorded so undo() can switch back to it.
        int renderIndex = ((JetRptMode)template.refMode.getObject()).
        	getCurrentRender().getRenderType();
        // Slot layout read by edit() and undo(): [0] new render type, [1] render type before the
        // change, [2] new values by name, [3] snapshot of the old renderer's properties, [4]
        // per-name changed flags, [5] per-name view levels.
        properties = new Object[]{new Integer(renderType),
        		new Integer(renderIndex), values, compROldRens, checkFlags, checkKinds};
    }

    /**
     * Prepare to modify a property's value of the renderer
     *
     * @param owner		The property's owner, must be a JRObjectTemplate object
     * @param name		The property's name
     * @param value		The property's new value
     * @param hasChange	Flag indicating whether this property's value was has automatic change(<code>true</code>) or default's value(<code>false</code>)
     * @param viewLevel The view kind of properties which will be take effected
     */
    public void prepareToEditRendererProperty(Object owner, String name, Object value,
    		boolean hasChange, int viewLevel){
    	reset(5);
         // Store the property's old value and instance
         template = (JRObjectTemplate)owner;

    	 // Checking and retrieve automatic change descriptions
    	 boolean hasAC = template.getJetRptMode().getCurrentRender().
             getRenderPropertyByName(name).isChangeByOther();
         int acLevel = 0;
         // A change by BL takes precedence over a change by other and raises the level to 2;
         // undo() restores the property with this flag and level.
         if(template.getJetRptMode().getCurrentRender().
             getRenderPropertyByName(name).isChangeByBL()) {
   			 hasAC = true;
   			 acLevel = 2;
         }
         // Slot layout read by editProperties() and undo(): [0] name, [1] new value, [2] old
         // value, [3] hasChange, [4] old automatic-change flag, [5] view level, [6] old
         // automatic-change level.
         properties = new Object[]{
        	name, value,
        	template.getJetRptMode().getCurrentRender().
            getRenderPropertyByName(name).getValue(),
            new Boolean(hasChange),
            new Boolean(hasAC),
            new Integer(viewLevel),
            new Integer(acLevel)
         };
    }

    /**
     * Edit's the action implementation method
     */
    protected Object doAtomicAction() {
    	// Cleared first so edit() sets it only when the renderer instance actually changes.
    	doAtomicAction = false;
        switch(actionType) {
            case 4:
                edit();
                changeRenderer = true;
                break;
            case 5:
                editProperties();
                changeRenderer = true;
                break;
        }
        this.fillResult(actionType);
        return template;
    }

    /**
     * Override from AtomicAction
     *
     * @return	The tell tale object
     */
    protected Vector getActionResultInfo() {
    	return this.rstInfo;
    }

    /**
     * Edit the action result info hash
     *
     * @param action Action kind
     */
    private void fillResult(int action) {
    	// Cleared so the result lists only this action, with the template as its first entry.
    	rstInfo.clear();
    	ActionResultInfo tellTale = new ActionResultInfo(this.template);
    	rstInfo.add(tellTale);
    	int updateType = 31;
    	if (this.formulaCompile()) {
			updateType = 63;
    	}
    	else {
    		int lev = ServiceFactory.getPropertyActionType().
            	getPropertyActionLevel(updateType);
    		boolean lockKey = true;
    		String propName = null;
    		Hashtable compRProps = null;
			switch (action) {
				case 4: { // For edit
					compRProps = (Hashtable) properties[2];
					Hashtable hasChangeHash = (Hashtable)properties[4];
					// Stops at the first property flagged as changed or whose action type is 31;
					// otherwise lev becomes the highest level seen.
					for (Enumeration keys = compRProps.keys(); keys.hasMoreElements();) {
						propName = (String) keys.nextElement();
						if (hasChangeHash != null && hasChangeHash.get(propName) != null &&
								((Boolean)hasChangeHash.get(propName)).booleanValue()) {
							break;
						}
						updateType = ServiceFactory.getPropertyActionType().getPropertyActionType(
				        		propName, this.template);
						if (updateType == 31) {
							break;
						}
						int tmp = ServiceFactory.getPropertyActionType().
			            	getPropertyActionLevel(updateType);
						if (lev < tmp) {
							lev = tmp;
						}
					}
					// Set only when edit() switched renderers, so the parent of the mode is
					// reported too.
					if (doAtomicAction) {
						tellTale = new ActionResultInfo((JetObject)
								((JetRptMode)template.refMode.getObject()).getParent());
				    	tellTale.setOperation(3);
				    	tellTale.setActionType(1);
				    	this.rstInfo.add(tellTale);
					}
					break;
				}
				case 5: {
					propName = (String) properties[0];
					lockKey = ((Boolean)properties[3]).booleanValue();
					// A property with an automatic change keeps the default update type; otherwise
					// the type comes from the property name.
					if (!lockKey) {
						updateType = ServiceFactory.getPropertyActionType().
			        		getPropertyActionType(propName, this.template);
					}
					break;
				}
			}
    	}
		tellTale.setActionType(updateType);
	}

    /**
     * When properties editing finished should execute this method, this
     * method will be override for do something after every edit
     */
    protected void export() {
    }

	/**
	 * Edit the template's renderer, save the old all properties and set the
	 * new renderer value
	 */
	public void edit() {
	    RptRenderer orgRenderer = modeRendererLogic.getComponentCurrentRenderer(template),
	    	newRender = null;
	    newRender = modeRendererLogic.changeRenderer(template, (Integer) properties[0]);
	    // Renderers are compared by reference, so old properties are removed and renderType is
	    // re-added only when changeRenderer returned a different instance; this also sets the flag
	    // that makes fillResult report the parent as well.
	    if(orgRenderer != newRender) {
	    	this.doAtomicAction = true;
	    	// Remove the old renderer properties
		    for (Enumeration keys = orgRenderer.getRenderProperties().keys(); keys.hasMoreElements();) {
					String string = (String) keys.nextElement();
					template.remove(string);
				}
	        // Remove and add the renderType property
	        JetNumber rt = new JetNumber(null, "renderType", ((Integer) properties[0]).intValue());
	        template.addProperty(rt);
	    }
	    Hashtable newRProps = (Hashtable) properties[2], editFlags =
	    	(Hashtable) properties[4], levels = (Hashtable) properties[5];
	    Object value = null;
	    boolean hasChange = false;
	    int level = 0;
	    for (Enumeration keys = newRProps.keys(); keys.hasMoreElements();) {
			String name = (String)keys.nextElement();
			// checkFlags must not be null here, though fillResult tolerates a null one; a missing
			// entry counts as not changed.
			hasChange = editFlags.get(name) ==
				null ? false : ((Boolean)editFlags.get(name)).booleanValue();
			if (hasChange) {
				// checkKinds is read only for names flagged as changed, and a missing entry gives
				// level 0.
				level = levels.get(name) == null ? 0 :
					((Integer)levels.get(name)).intValue();
			}
			value = newRProps.get(name);
			modeRendererLogic.setRenderProperty(
					template, name, value, hasChange, level);
			// The new renderer's property instance is added after its value is set, so the
			// template holds the updated object.
			template.addProperty(newRender.getRenderPropertyByName(name));
	    }
	}

	/**
	 * Edit the template properties, using the modeRendererLogic
	 */
	public void editProperties(){
        modeRendererLogic.setRenderProperty(template,
                (String) properties[0], properties[1],
                ((Boolean) properties[3]).booleanValue(),
                ((Integer) properties[5]).intValue()
        );
        RptRenderer comRende =
                modeRendererLogic.getComponentCurrentRenderer(template);
        template.add(comRende.getRenderPropertyByName(
        		(String) properties[0]));
	}

	// see super class
	public Object undo() {
		// Cleared so only an actual switch back to the old renderer sets it.
		doAtomicAction = false;
		RptRenderer orgRenderer = null, newRender = null;
		JetProperty newTemplateProperty = null;
		JetNumber rt = null;
		switch(actionType) {
        	case 4:
				orgRenderer = modeRendererLogic.getComponentCurrentRenderer(template);
				newRender = modeRendererLogic.changeRenderer(template, (Integer) properties[1]);
				if (orgRenderer != newRender) {
					this.doAtomicAction = true;
					// Remove the old renderer properties
					for (Enumeration keys = orgRenderer.getRenderProperties().keys();
			    		keys.hasMoreElements();) {
						String string = (String) keys.nextElement();
						template.remove(string);
					}
			        // Remove and add the renderType property
			        rt = new JetNumber(null, "renderType", ((Integer) properties[1]).intValue());
			        template.addProperty(rt);
				}
				// change properties
				Hashtable props = (Hashtable) properties[3];
				for (Enumeration keys = props.keys(); keys.hasMoreElements();) {
					String string = (String) keys.nextElement();
					Object value = newTemplateProperty = (JetProperty) props.get(string);
					// Enumeration properties are restored by their current key rather than by
					// getValue().
					if (newTemplateProperty instanceof JetEnumeration) {
						value = ((JetEnumeration)newTemplateProperty).getCurKey();
					}
					else {
						value = newTemplateProperty.getValue();
					}
					boolean hasChange = ((JetProperty) props.get(string)).isChangeByOther();
					int level = 0;
					// Same precedence as when preparing an edit: a change by BL wins and uses
					// level 2.
					if(((JetProperty) props.get(string)).isChangeByBL()){
						hasChange = true;
						level = 2;
					}
					modeRendererLogic.setRenderProperty(template, string, value,
							hasChange, level);
					template.addProperty(newTemplateProperty);
				}
        		break;
        	case 5:
        		// Restores the old value with its old automatic-change flag and level.
        		modeRendererLogic.setRenderProperty(template,
                        (String) properties[0], (properties[2]),
                        ((Boolean) properties[4]).booleanValue(),
                        ((Integer) properties[6]).intValue()
                );
                orgRenderer =
                        modeRendererLogic.getComponentCurrentRenderer(template);
        		template.add(orgRenderer.getRenderPropertyByName(
                		(String) properties[0]));
        		break;
		}
		// After undo only redo is allowed, and after redo only undo, as isUndoable() and
		// isRedoable() report.
		this.changeRenderer = false;
		this.clear = true;
		return template;
	}

	// see super class
	public Object redo() {
		// Redo re-applies the stored slots, so a redo needs no extra state.
		this.doAtomicAction();
		this.changeRenderer = true;
		this.clear = false;
		return template;
	}

	/**
	 * Returns the converse operation of this, it means an operation which
	 * opposite with this one. The method will not be implmented by
	 * ModeRendererAction
	 *
	 * @return AtomicAction
	 */
	public AtomicAction getConverse() {
		return null;
	}

	// see super class
	public boolean isUndoable() {
		return this.changeRenderer;
	}

	// see super class
	public boolean isRedoable() {
		return this.clear;
	}
}
