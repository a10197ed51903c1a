/*
 * Produces a creating action with one PagePanelAction for a front cover, content or back cover
 * page, selected by the three page type constants. Two flags are passed on unchanged.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.PagePanelAction;

public class CreatePagePanelActionBuilder extends CreatingActionBuilder {

	public static final int PAGE_FRONTCOVER = 0;
	public static final int PAGE_CONTENT	= 1;
	public static final int PAGE_BACKCOVER	= 2;
	
	private int			pageType;
	private boolean		firstFlag;
	private boolean		secondFlag;
	
	public CreatePagePanelActionBuilder(	boolean		firstFlag, 
											boolean		secondFlag) {
		// Without a page type, PAGE_CONTENT, whose value is 1, is used.
		this(PAGE_CONTENT, firstFlag, secondFlag);		
	}
	
	public CreatePagePanelActionBuilder(	int 		pageType,
											boolean		firstFlag, 
											boolean		secondFlag) {
		this.pageType 		= pageType;
		this.firstFlag 		= firstFlag;
		this.secondFlag 	= secondFlag;
	}

	public Action build(){
		PagePanelAction action = new PagePanelAction();
			action.prepareToCreate(this.pageType, this.firstFlag, this.secondFlag);
			getAction().addAtomicAction(action);
			return getAction();
	}
}
