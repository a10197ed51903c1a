/*
 * Drives the content-management backing beans as a signed-in admin. Each test calls the bean
 * actions a page would call, checks the navigation outcome strings they return, and reads the
 * resulting lists back to confirm the change. Beans are handed to FacesDouble by name in signIn,
 * and the tests fetch them by the same names after the show...Page actions that open them. The
 * helper methods filter, select and read package names, so each test states only its data and its
 * expectation.
 */
package com.dormebex.manager.ui.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.event.ValueChangeEvent;

import org.junit.Before;
import org.junit.Test;

import com.dormebex.manager.Package.PackageExportStateEnum;
import com.dormebex.manager.ui.Content;
import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.Enumeration.FilterTypeEnum;
import com.dormebex.manager.ui.FacesDouble;
import com.dormebex.manager.ui.FilterModelUI;
import com.dormebex.manager.ui.PackageExportUI;
import com.dormebex.manager.ui.PackageTypes;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.ContentManagement.AddPackages;
import com.dormebex.manager.ui.backing.ContentManagement.ContentUI;
import com.dormebex.manager.ui.backing.ContentManagement.ExportContent;
import com.dormebex.manager.ui.backing.ContentManagement.PackageDetails_Backing;
import com.dormebex.manager.ui.backing.ContentManagement.PackageFileList_Backing;
import com.dormebex.manager.ui.backing.ContentManagement.PackageTypeDetails_Backing;
import com.dormebex.manager.ui.backing.ContentManagement.PackageTypeUI;
import com.dormebex.manager.ui.backing.ContentManagement.ProviderDetails_Backing;
import com.dormebex.manager.ui.backing.ContentManagement.ProviderUI;

public class ContentTest {

	private ContentUI content;

	@Before
	public void signIn() {
		FacesDouble.start("admin", "Distribution_TitleManagement");
		content = FacesDouble.bean("ContentUI", new ContentUI());
		FacesDouble.bean("PackageDetails_Backing", new PackageDetails_Backing());
		FacesDouble.bean("PackageFileList_Backing", new PackageFileList_Backing());
		// Registered under "AddPackage" rather than the class name; uploadAFileFromASender fetches
		// it by that same string.
		FacesDouble.bean("AddPackage", new AddPackages());
		FacesDouble.bean("ExportContent", new ExportContent());
	}

	/**
	 * Keeps the names in the order the bean's current page holds them, so assertions on this list
	 * also check the sort order.
	 */
	private List<String> packageNames() {
		List<String> names = new ArrayList<String>();
		for (Content c : content.getCurrentpackageList())
			names.add(c.getPackageValue().getName());
		return names;
	}

	/**
	 * Appends a filter row and edits the last entry, which is the one just added, as an Equal
	 * match on the given field. processFilter must return "contentPage" to stay on the package
	 * list, and the matching rows then sit in getCurrentpackageList.
	 */
	private void filterPackages(String by, String value) {
		content.addpackageFilter();
		FilterModelUI f = content.getPackagesFilterList().get(content.getPackagesFilterList().size() - 1);
		f.setName(by);
		f.setType(FilterTypeEnum.EntryType);
		f.setOperator(FilterOperatorEnum.Equal);
		f.setValue(value);
		assertEquals("contentPage", content.processFilter());
	}

	/**
	 * Reloads the list first, then sets every row's flag, true only for the named package, so
	 * earlier selections are cleared before addSelectedPackage takes the flags. If no row has that
	 * name, nothing ends up selected.
	 */
	private void selectPackage(String name) {
		content.populatePackageList();
		for (Content c : content.getCurrentpackageList())
			c.setIsSelected(c.getPackageValue().getName().equals(name));
		content.addSelectedPackage();
	}

	@Test
	public void filterPackagesByProvider() {
		// Only the two packages of this provider should remain, in name order.
		filterPackages("ProviderName", "Northern Films");
		assertEquals(List.of("Spring Trailer", "The Long Winter"), packageNames());
	}

	@Test
	public void deleteAPackage() {
		selectPackage("Spring Trailer");
		content.deleteSelectedPackages();
		content.populatePackageList();
		// Three names remain after one is removed, so the list held four packages before the
		// delete.
		assertEquals(List.of("Evening News", "Receiver Test", "The Long Winter"), packageNames());
	}

	@Test
	public void turnOffTheEncryptionOfAPackage() {
		content.populatePackageList();
		// The details action reads the package id from this request parameter, so the parameter
		// must be set before showPackageDetailsPage is called.
		FacesDouble.param("packageid_for_details", "pk-trailer");
		assertEquals("packagedetailsPage", content.showPackageDetailsPage());
		PackageDetails_Backing details = FacesDouble.bean("PackageDetails_Backing");
		// Turning encryption off also clears the extension list; the saved package should then
		// report its encryption as Disabled.
		details.getSelectedPackageEncryption().setValue("donotencrypt");
		details.getPackageEncryptExtList().setValue("");
		details.updatePackageDetails();
		// The exception message is passed as the assertion text, so a failed save shows why it
		// failed.
		assertFalse(details.getExceptionMessage(), details.getExceptionThrown());
		filterPackages("Name", "Spring Trailer");
		assertEquals("Disabled", content.getCurrentpackageList().get(0).getPackageValue().getEncrypt());
	}

	@Test
	public void deleteThePackageOnTheLastPage() {
		// With three rows per page, a list of four packages has a single row on its last page.
		FacesDouble.<CurrentUser>bean("CurrentUser").setItemsPerPage(3L);
		content.populatePackageList();
		content.lastPageEvent();
		selectPackage(content.getCurrentpackageList().get(0).getPackageValue().getName());
		content.deleteSelectedPackages();
		// Deleting that only row must not leave an empty page: the expected size of 3 means the
		// view falls back to a full page.
		assertEquals(3, content.getCurrentpackageList().size());
	}

	@Test
	public void keepTheExpiryOfAPackageOnAServerInAnotherLanguage() {
		Locale before = Locale.getDefault();
		// Runs under a German default locale to check that saving unchanged details keeps the
		// expiry type. The finally block restores the previous default so later tests do not run
		// under this locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			FacesDouble.param("packageid_for_details", "pk-film");
			content.showPackageDetailsPage();
			PackageDetails_Backing details = FacesDouble.bean("PackageDetails_Backing");
			// Saves without any edits, so any change to the expiry can only come from the save
			// round trip.
			details.updatePackageDetails();
			filterPackages("Name", "The Long Winter");
			assertEquals("Absolute", content.getCurrentpackageList().get(0).getPackageValue().getExpiryTime().getType());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void listTheFilesOfAPackage() {
		FacesDouble.param("packageid_for_filelist", "pk-news");
		assertEquals("packagefilelistPage", content.showFileListPage());
		PackageFileList_Backing files = FacesDouble.bean("PackageFileList_Backing");
		// The package pk-news is expected to hold two files, with news.mpg first.
		assertEquals(2, files.getPackageFilelist().size());
		assertEquals("news.mpg", files.getPackageFilelist().get(0).getFile().getName());
	}

	@Test
	public void addAProviderThenFindItByName() {
		ProviderUI providers = FacesDouble.bean("ProviderUI", new ProviderUI());
		ProviderDetails_Backing details = FacesDouble.bean("ProviderDetails_Backing", new ProviderDetails_Backing());
		// addProvider on the list bean only navigates to the form; the save happens through the
		// details bean's addProvider, which returns "providerPage".
		assertEquals("providerdetailsPage", providers.addProvider());
		details.getProviderDetails().setName("Harbour Studios");
		details.getProviderDetails().setDescription("Documentaries");
		assertEquals("providerPage", details.addProvider());
		providers.getNameFilter().setValue("Harbour Studios");
		providers.processFilter();
		assertEquals(1, providers.getProviderList().size());
		assertEquals("Documentaries", providers.getProviderList().get(0).getProviderValue().getDescription());
	}

	@Test
	public void addAndDeleteAPackageType() throws Exception {
		PackageTypeUI types = FacesDouble.bean("PackageTypeUI", new PackageTypeUI());
		PackageTypeDetails_Backing details = FacesDouble.bean("PackageTypeDetails_Backing", new PackageTypeDetails_Backing());
		// Prepares an empty details form before the name and description are filled in.
		details.initDetailsToAddPackageType();
		details.getPackageTypeDetails().setName("Radio");
		details.getPackageTypeDetails().setDescription("Audio only");
		assertEquals("packageTypePage", details.addPackageType());
		assertTrue(typeNames(types).contains("Radio"));

		// The flags must be handed over with addSelectedPackageType before the delete. The list is
		// reloaded afterwards so the assertion sees stored data.
		for (PackageTypes t : types.getPackageTypeList())
			t.setIsSelected(t.getPackageType().getName().equals("Radio"));
		types.addSelectedPackageType();
		types.deleteSelectedPackageType();
		types.populatePackageTypeList();
		// Only the two types that existed before the add remain.
		assertEquals(List.of("Non-VOD", "VOD"), typeNames(types));
	}

	private static List<String> typeNames(PackageTypeUI types) {
		List<String> names = new ArrayList<String>();
		for (PackageTypes t : types.getPackageTypeList())
			names.add(t.getPackageType().getName());
		return names;
	}

	@Test
	public void uploadAFileFromASender() {
		assertEquals("addpackagesPage", content.showAddPackage());
		AddPackages add = FacesDouble.bean("AddPackage");
		// Each value is a host and a path split by "|". The first selection picks the incoming
		// folder and the second picks a file inside it, and the asserted file id
		// "incoming/weather.mpg" shows the two combined.
		add.setNewFileForPackage("127.0.0.1|incoming");
		add.selectFile();
		add.setNewFileForPackage("127.0.0.1|weather.mpg");
		add.selectFile();
		add.uploadPackage();
		assertFalse(add.getExceptionMessage(), add.getExceptionThrown());
		// The status list is reloaded before it is read; exactly one pending upload is expected.
		add.populateContentUploadStatusList();
		assertEquals(1, add.getContentUploadStatusListsize());
		assertEquals("incoming/weather.mpg", add.getContentUploadStatusList().get(0).getPendingUploadValue().getFileid());
	}

	@Test
	public void exportAPackageToADriveOfTheSender() throws Exception {
		selectPackage("Evening News");
		content.showExportContentPage();
		ExportContent export = FacesDouble.bean("ExportContent");
		// The new value names a device and a host joined by "###"; the old value is null.
		export.deviceSelectEvent(new ValueChangeEvent(new HtmlSelectOneMenu(), null, "usb0###localhost"));
		for (PackageExportUI p : export.getPackageExportUIList())
			p.setIsSelected(true);
		// checkBoxSelectEvent is called after every row is ticked, as a page would call it after
		// the boxes are clicked.
		export.checkBoxSelectEvent();
		export.exportSelectedPackages();
		assertFalse(export.getExceptionMessage(), export.isExceptionThrown());
		// initPage reloads the export list so the status comes from stored state, and that status
		// is expected to be Exporting.
		export.initPage();
		assertEquals(PackageExportStateEnum.Exporting, export.getPackageExportUIList().get(0).getPackageExport().getStatus());
	}
}
