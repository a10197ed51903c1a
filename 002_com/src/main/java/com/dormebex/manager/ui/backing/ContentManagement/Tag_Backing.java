/*
 * Backs a JSF page that manages tags held in memory, each tag tied to a list of catcher groups
 * fetched through DeviceManager for the logged-in user. The constructor seeds crudtaglist, and
 * populateTagList rebuilds the display rows in tagList from it, marking rows whose id is in
 * selectedTagMap. Row checkboxes feed selectedTagMap through selectTags and related methods, and
 * deleteSelectedTags drops those ids from both lists. The add and edit forms share currentTag and
 * selectedTagCGList: initAddTag or initUpdateTag prepares them and sets which button renders, then
 * addTag or updateTag turns the chosen ids into group objects.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.CatcherGroup.CatcherGroupFilter;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilterByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupSortByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupTypeEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupsResult;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.ui.Tag;
import com.dormebex.manager.ui.TagUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.util.FilterProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.ajax4jsf.component.html.HtmlAjaxCommandButton;
import org.apache.log4j.Logger;

public class Tag_Backing {
	
	/**
	 * Both buttons are created in the constructor; initAddTag and initUpdateTag decide which one
	 * renders, so one form serves as either add or edit.
	 */
	private HtmlAjaxCommandButton addTagButton;
	private HtmlAjaxCommandButton updateTagButton;
	
	/**
	 * Ids of the catcher groups picked in the form; null means none chosen, which addTag and
	 * updateTag treat as leaving the tag's groups unchanged.
	 */
	private String[] selectedTagCGList;
	
	private boolean selectAllTags;
	private Tag currentTag;
	private ArrayList<TagUI> tagList;
	/**
	 * Master list of tags; tagList is rebuilt from it, and deletions must remove from both.
	 */
	private ArrayList<Tag> crudtaglist;
	/**
	 * Keyed by tag id, so a tag is selected at most once; it is not cleared by populateTagList, so
	 * checks survive a rebuild.
	 */
	private HashMap<String, TagUI> selectedTagMap;
	
    private boolean exceptionThrown;
	private String exceptionMessage;

	private Logger  log=Logger.getLogger(getClass());

	
	private ArrayList<CatcherGroupValues> getAllCatcherGroupList() throws Exception
	{
		// Filters on type Normal or Special joined by a pipe, sorts by name ascending, starts at
		// index 0 and passes limit -1; each call queries again, nothing is cached.
		CatcherGroupFilter catcherGroupFilter = new CatcherGroupFilter();
		ArrayList<FilterProperty> catcherGroupFilterPropertylist=new ArrayList<FilterProperty>();
	   	catcherGroupFilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.Type.getValue(), CatcherGroupTypeEnum.Normal.getValue()+"|"+CatcherGroupTypeEnum.Special.getValue()));
		catcherGroupFilter.setFilterPropertyList(catcherGroupFilterPropertylist);
		catcherGroupFilter.setSortby(CatcherGroupSortByEnum.Name.getValue());
		catcherGroupFilter.setAscending(true);
		catcherGroupFilter.setIndex(0L);
		catcherGroupFilter.setLimit(-1L);

    	// The DeviceManager instance is looked up by the login of the CurrentUser managed bean, so
    	// the result depends on who is logged in.
    	CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		CatcherGroupsResult cgresult=DeviceManager.getInstance(cuObj.getValue().getLogin()).getCatcherGroups(catcherGroupFilter);
		return cgresult.getCatcherGroupValuesList();
		
	}

	// Seeds the in-memory tag list with sample tags bound to all catcher groups
	private void initTagList() {
		crudtaglist=new ArrayList<Tag>();
		ArrayList<CatcherGroupValues> cglist =new ArrayList<CatcherGroupValues>();
		try
		{
			cglist = getAllCatcherGroupList();
		}
		catch(Exception e)
		{
			// On failure cglist stays empty, and the five tags below are still created with an empty
			// group list.
			log.error("In initTagList: "+e.getMessage(),e);
		}
		
		// Seeded ids run from "0" to "4" and names from "Tag0" to "Tag4".
		for (int i = 0; i < 5; i++) {
			crudtaglist.add(new Tag(String.valueOf(i), "Tag" + i, "This is Tag"+ i, cglist));
		}
	}
	
	private void addToCrudTagList(Tag t){
		crudtaglist.add(t);
	}
	
	public Tag_Backing() {
		addTagButton = new HtmlAjaxCommandButton();
		updateTagButton= new HtmlAjaxCommandButton();
				
		tagList = new ArrayList<TagUI>();
		selectedTagMap = new HashMap<String, TagUI>();
		selectAllTags = false;
		
		initTagList();
	}
	
	public String populateTagList() {
		// Returns null so JSF redisplays the current view; also clears the error state left by a
		// failed addTag.
		log.debug("Entering populateTagList");
		
		selectAllTags = false;
		tagList.clear();
		exceptionThrown=false;
		exceptionMessage="";
		for (Tag crudtag : crudtaglist) {
			TagUI tag = new TagUI();			
			tag.setTag(crudtag);
			// A row shows as checked only if its id is already in selectedTagMap, so after
			// selecting id "2" and rebuilding, row "2" is still checked.
			tag.setIsSelected(selectedTagMap.containsKey(crudtag
					.getId()));
			tagList.add(tag);
		}
		

		log.debug("exiting populateTagList");
		return null;
	}
	
	
	public void selectTags() {
		// Only adds: a row unchecked after being selected stays in selectedTagMap, and a tag
		// already present keeps its first TagUI entry.
		log.debug("Entering selectTag");
		for (TagUI tag : getTagList()) {
			if(tag.getIsSelected())
				if(!selectedTagMap.containsKey(tag.getTag().getId())){
					selectedTagMap.put(tag.getTag().getId(), tag);
					log.debug(tag.getTag().getName() +" now added to selected Staged Pitches");
				}
		}
	}
	
	public void selectAllTags() {
		log.debug("Entering selectTag");
		// Copies the header checkbox onto every row; when it is false the rows are unchecked, but
		// selectTags removes nothing, so earlier selections remain.
		for (TagUI tag : getTagList()) {
			tag.setIsSelected(selectAllTags);
		}
		
		selectTags();
		// Reset so the header box shows as unchecked on the next render.
		selectAllTags = false;
		log.debug("Exiting selectTag");
	}
	
	public void removeAllTags() {
		log.debug("Enetering removeAllTags");
		selectedTagMap.clear();
		for(TagUI tag : getTagList()) {
			tag.setIsSelected(false);
		}
		log.debug("Exiting removeAllTags");
	}
	
	public void removeSelectedTag() {
		log.debug("Entering removeSelectedTag");

		FacesContext context = FacesContext.getCurrentInstance();
	    Map<String,String> map = context.getExternalContext().getRequestParameterMap();
	    // The id comes from the tag_id_remove request parameter sent by the clicked control.
	    String tag_id=map.get("tag_id_remove");
	    
	    TagUI temptag=selectedTagMap.get(tag_id);
	    temptag.setIsSelected(false);
	    selectedTagMap.remove(tag_id);
		log.debug("Exiting removeSelectedTag");
	}
	
	public void deleteSelectedTags() {
		log.debug("Entering deleteSelectedTags");
		
		Iterator<String> iterator= selectedTagMap.keySet().iterator();
		while(iterator.hasNext()){
			String Key=iterator.next();
			
			// Removing from a list inside its own for-each loop works only because break leaves
			// the loop at once; without it the next step would throw
			// ConcurrentModificationException.
			for(TagUI tag : getTagList()) {
				if(tag.getTag().getId().equals(Key)){
					getTagList().remove(tag);
					break;
				}
			}
			
			for(Tag crudtag :crudtaglist){
				if(crudtag.getId().equals(Key)){
					crudtaglist.remove(crudtag);
					break;
				}
			}
		}
		// Cleared only after the loop, because removing keys during keySet iteration would break
		// the iterator.
		selectedTagMap.clear();
		log.debug("Entering deleteSelectedTags");
	}

	public ArrayList<TagUI> getSelectedTags() {
		log.debug("Entering getSelectedTags");
		// Order follows HashMap iteration, not the order in which tags were selected.
		ArrayList<TagUI> selectedtaglist=new  ArrayList<TagUI>();
		Iterator<String> iterator= selectedTagMap.keySet().iterator();
		while(iterator.hasNext()){
			String Key=iterator.next();
			selectedtaglist.add(selectedTagMap.get(Key));
		}
		log.debug("Entering getSelectedProviders");
		return selectedtaglist;
	}
	
	/**
	 * Starts a blank tag with an empty group list and shows only the add button.
	 */
	public void initAddTag() {
		log.debug("Entering initAddTag");

		// A random UUID string is always 36 characters, so it can never equal a seeded id such as
		// "0".
		currentTag=new Tag(java.util.UUID.randomUUID().toString(),"","",new ArrayList<CatcherGroupValues>());
		// Null drops the group choice left over from the previous form.
		selectedTagCGList=null;
		addTagButton.setRendered(true);
		updateTagButton.setRendered(false);
		
		log.debug("Exiting initAddTag");
	}
	
	/**
	 * Maps each selected id to a catcher group. Ids with no match are dropped. A failed lookup
	 * sets the error state and the tag is not added. If nothing is selected, currentTag keeps its groups. The tag is then
	 * appended without checking for a duplicate id.
	 */
	public String addTag() {	
		
		ArrayList<CatcherGroupValues> catchergrouplist=new ArrayList<CatcherGroupValues>();
		if(selectedTagCGList!=null){
			
			for (int i=0; i < selectedTagCGList.length; i++){
				try
				{
					// The full group list is fetched again for each selected id, so three selected
					// ids mean three lookups.
					Iterator<CatcherGroupValues> cgIterator= getAllCatcherGroupList().iterator();
					while(cgIterator.hasNext()){
						CatcherGroupValues cg=cgIterator.next();
						// For example, selected ids {"a","x"} checked against groups a and b give
						// [a], and "x" is dropped.
						if(selectedTagCGList[i].equals(cg.getId())){
							catchergrouplist.add(cg);
							break;
						}
					}	
				}
				catch(Exception e)
				{
					log.error("In addTag: "+e.getMessage(),e);
					exceptionThrown=true;
					exceptionMessage=e.getMessage();
					return null;
				}
			}
			currentTag.setCatchergrouplist(catchergrouplist);
		}
		
		addToCrudTagList(currentTag);
		// Rebuilding the rows shows the new tag and resets exceptionThrown.
		populateTagList();
		return null;
	}

	
	
	
	public void initUpdateTag() {
		log.debug("Entering initUpdateTag");
		
		FacesContext context = FacesContext.getCurrentInstance();
	    Map<String,String> map = context.getExternalContext().getRequestParameterMap();
	    String tag_id=map.get("tag_id_update");
	    
		// If no row matches tag_id_update, currentTag keeps whatever it held before.
		for(TagUI tag : getTagList()) {
			if(tag.getTag().getId().equals(tag_id)){
				currentTag=tag.getTag();
				break;
			}
		}
		
		// Pre-fills the form's group selection with the tag's current group ids, in list order.
		selectedTagCGList= new String[currentTag.getCatchergrouplist().size()];
		for(int i=0; i<currentTag.getCatchergrouplist().size();i++){
			selectedTagCGList[i]= currentTag.getCatchergrouplist().get(i).getId();
		}

		addTagButton.setRendered(false);
		updateTagButton.setRendered(true);
		
		log.debug("Exiting initUpdateTag");
		
	}

	
	public String updateTag() {	
		
		// Unlike addTag, a failed lookup is only logged: that id adds nothing and the loop goes
		// on, so the tag can end up with fewer groups; the rows are not rebuilt here.
		ArrayList<CatcherGroupValues> catchergrouplist=new ArrayList<CatcherGroupValues>();
		if(selectedTagCGList!=null){
			for (int i=0; i < selectedTagCGList.length; i++){
				try
				{
					Iterator<CatcherGroupValues> cgIterator= getAllCatcherGroupList().iterator();
					while(cgIterator.hasNext()){
						CatcherGroupValues cg=cgIterator.next();
						if(selectedTagCGList[i].equals(cg.getId())){
							catchergrouplist.add(cg);
							break;
						}
					}	
				}
				catch(Exception e)
				{
					log.error("In updateTag: "+e.getMessage(),e);
				}
			}
			currentTag.setCatchergrouplist(catchergrouplist);	
		}
		
		return null;
	}
	
	public void selectallcatchergroups() {
		
		try
		{
			ArrayList<CatcherGroupValues> cg=getAllCatcherGroupList();
			// Selects every group id in the order returned, which is by name.
			selectedTagCGList= new String[cg.size()];
			for(int i=0;i<cg.size();i++){
				selectedTagCGList[i]=cg.get(i).getId();
			}
		}
		catch(Exception e)
		{
			// On failure the selection becomes null rather than partly filled.
			selectedTagCGList=null;
			log.error("In selectallcatchergroups: "+e.getMessage(),e);
		}
	}
	
	public void clearallcatchergroups() {
		selectedTagCGList=null;
	}
	
	public String cancelTagInfo() {
		return null;
	}
	
	
	public ArrayList<SelectItem> getAllCatcherGroups(){
		// Builds dropdown options with the group id as value and the name as label; on failure the
		// list comes back empty.
		ArrayList<SelectItem> cglist =new ArrayList<SelectItem>();
		try
		{
			ArrayList<CatcherGroupValues> catchergrouplist = getAllCatcherGroupList();
			for(CatcherGroupValues cg : catchergrouplist){
				cglist.add(new SelectItem(cg.getId(), cg.getName()));
			}	
		}
		catch(Exception e)
		{
			log.error("In getAllCatcherGroups: "+e.getMessage(),e);
		}
		return cglist;
	}
	
	
	public int getNumberOfSelectedTags(){
		return selectedTagMap.size();
	}
	public boolean getExceptionThrown(){
		return exceptionThrown;
	}
	
	public String getExceptionMessage(){
		return exceptionMessage;
	}

	public ArrayList<TagUI> getTagList() {
		return tagList;
	}

	public void setTagList(ArrayList<TagUI> tagList) {
		this.tagList = tagList;
	}

	public boolean getSelectAllTags() {
		return selectAllTags;
	}

	public void setSelectAllTags(boolean selectAllTags) {
		this.selectAllTags = selectAllTags;
	}

	public Tag getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(Tag currentTag) {
		this.currentTag = currentTag;
	}
	
	public String[] getSelectedTagCGList() {
		return selectedTagCGList;
	}

	public void setSelectedTagCGList(String[] selectedTagCGList) {
		this.selectedTagCGList = selectedTagCGList;
	}
	
	public HtmlAjaxCommandButton getAddTagButton() {
		return addTagButton;
	}

	public void setAddTagButton(HtmlAjaxCommandButton addTagButton) {
		this.addTagButton = addTagButton;
	}

	public HtmlAjaxCommandButton getUpdateTagButton() {
		return updateTagButton;
	}

	public void setUpdateTagButton(HtmlAjaxCommandButton updateTagButton) {
		this.updateTagButton = updateTagButton;
	}
	
	
	
	
	
	
}
