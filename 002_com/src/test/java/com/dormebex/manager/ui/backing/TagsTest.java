/*
 * Adds two tags through the tag bean, selects just those two and deletes them, checking the
 * selected count and the size of the list that is left.
 */
package com.dormebex.manager.ui.backing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dormebex.manager.ui.FacesDouble;
import com.dormebex.manager.ui.TagUI;
import com.dormebex.manager.ui.backing.ContentManagement.Tag_Backing;

public class TagsTest {

	@Test
	public void addTwoTagsThenDeleteBoth() {
		FacesDouble.start("admin", "Distribution_TitleManagement");
		Tag_Backing tags = FacesDouble.bean("Tag_Backing", new Tag_Backing());
		for (String name : new String[] { "Alpha", "Beta" }) {
			tags.initAddTag();
			tags.getCurrentTag().setName(name);
			tags.addTag();
		}
		// Sets the flag on every row, so any row not named Alpha or Beta is cleared.
		for (TagUI t : tags.getTagList())
			t.setIsSelected(t.getTag().getName().equals("Alpha") || t.getTag().getName().equals("Beta"));
		tags.selectTags();
		assertEquals(2, tags.getNumberOfSelectedTags());
		tags.deleteSelectedTags();
		// Expects five tags to be left once both new ones are gone.
		assertEquals(5, tags.getTagList().size());
	}
}
