package jet.bean;
import java.io.Externalizable;
import java.io.File;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

import jet.Env;
import jet.controls.JetStringList;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.mail.mail;
import jet.export.print.JReportPrintListener;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.server.api.engine.ReportEngine;
import jet.util.EngineExecuter;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.util.TempFile;
import jet.util.tokenChecker;

public class JREngine implements Externalizable,
		JReportPrintListener,EngineListener1,
		EngineExecuter,FinishedListener,ExportFinishListener,
		tokenChecker,ReportEngine
{
    private static String[] propertyNames;
    private String fileName="";
    private JFrame frame=null;
    private SheetContainer sheetContainer;

    private boolean styleNlsApplied=false;
    private boolean fontMapBuilt=false;
    private String vectorKey=null;
    private Connection conn=null;
    private boolean memCleared=false;
    int exportState;
    private boolean rstExported=false;
    private String absolutePath=null;
    private String actualExportStyleGroup=null;
    private String allDatabaseNames=null;
    private boolean allPrinters=false;
    private JDataService dataService;
    private boolean curRuntimeInfoSet=false;
    private JRSetEngine exportFormat=null;

    private void exportToMail(Communicator com,MailInformation id,String[] fm)throws Exception
	{
		// Nothing is mailed when there is no communicator.
		if(com==null)
			return;
		mail mail=new mail(null,fileName);
		// The authenticator message is set only when allPrinters is true.
		if(allPrinters==true)
			id.setAuthencatorMessage(absolutePath,actualExportStyleGroup,allDatabaseNames);
		File attachedpath=null;
		// one flag per mail format (0..10) that has to be produced with the other precision
		int html=0;
		int html3=0;
		int applet=0;
		int pdf=0;
		int rtf=0;
		int excel=0;
		int ps=0;
		int xml=0;
		int text=0;
		int text2=0;
		int html2=0;
		String reportName=fm[0];
		String viewName=fm[1];
		RuntimeInfo ri=this.getCurRuntimeInfo(reportName);
		// Captured before any style-group or precision relayout below, so the final relayout
		// restores the report's original layout for the formats that still remain.
		EngineRuntimeInfo ori=EngineRuntimeInfo.createEngineRuntimeInfo(ri);
		Hashtable delta=append(reportName);
		if(delta!=null && delta.size()>0)
		{
			// Each format with its own style group is produced on its own and removed from id
			// before the precision split.
			if(id.getMailFormat(8))
				applyStyleNls(id,mail,reportName,viewName,delta,8);
			if(id.getMailFormat(4))
				applyStyleNls(id,mail,reportName,viewName,delta,4);
			if(id.getMailFormat(7))
				applyStyleNls(id,mail,reportName,viewName,delta,7);
			if(id.getMailFormat(3))
				applyStyleNls(id,mail,reportName,viewName,delta,3);
			if(id.getMailFormat(6))
				applyStyleNls(id,mail,reportName,viewName,delta,6);
			if(id.getMailFormat(0))
				applyStyleNls(id,mail,reportName,viewName,delta,0);
			if(id.getMailFormat(2))
				applyStyleNls(id,mail,reportName,viewName,delta,2);
			if(id.getMailFormat(10))
				applyStyleNls(id,mail,reportName,viewName,delta,10);
			if(id.getMailFormat(9))
				applyStyleNls(id,mail,reportName,viewName,delta,9);
			if(id.getMailFormat(5))
				applyStyleNls(id,mail,reportName,viewName,delta,5);
			if(id.getMailFormat(1))
				applyStyleNls(id,mail,reportName,viewName,delta,1);
		}

			// Precision split: getPrecise 0 follows the current layout, 1 asks for normal and 2
			// for high precision. Formats asking for the precision the layout does not have are
			// pulled out here and produced after a relayout with the other precision.
			if(isPrecisionSensitive(fm[0])==true)
			{
				if(ri.isHighPrecision())
				{
					if(id.getMailFormat(3) && id.getPrecise(3)==1)
					{
						pdf=1;
						id.setMailFormat(3,false);
					}
					if(id.getMailFormat(8) && id.getPrecise(8)==1)
					{
						rtf=1;
						id.setMailFormat(8,false);
					}
					if(id.getMailFormat(4) && id.getPrecise(4)==1)
					{
						applet=1;
						id.setMailFormat(4,false);
					}
					if(id.getMailFormat(7) && id.getPrecise(7)==1)
					{
						excel=1;
						id.setMailFormat(7,false);
					}
					if(id.getMailFormat(6) && id.getPrecise(6)==1)
					{
						ps=1;
						id.setMailFormat(6,false);
					}
					if(id.getMailFormat(0) && id.getPrecise(0)==1)
					{
						html=1;
						id.setMailFormat(0,false);
					}
					if(id.getMailFormat(2) && id.getPrecise(2)==1)
					{
						html2=1;
						id.setMailFormat(2,false);
					}
					if(id.getMailFormat(10) && id.getPrecise(10)==1)
					{
						html3=1;
						id.setMailFormat(10,false);
					}
					if(id.getMailFormat(9) && id.getPrecise(9)==1)
					{
						xml=1;
						id.setMailFormat(9,false);
					}
					if(id.getMailFormat(5) && id.getPrecise(5)==1)
					{
						text2=1;
						id.setMailFormat(5,false);
					}
					if(id.getMailFormat(1) && id.getPrecise(1)==1)
					{
						text=1;
						id.setMailFormat(1,false);
					}
					// Formats still requested and not pulled out are produced first, with the
					// current layout, because the relayout below changes the layout every later
					// production uses.
					if(id.getMailFormat(3) && pdf==0
					||id.getMailFormat(2) && html2==0
					||id.getMailFormat(0) && html==0
					||id.getMailFormat(10) && html3==0
					||id.getMailFormat(8) && rtf==0
					||id.getMailFormat(6) && ps==0
					||id.getMailFormat(9) && xml==0
					||id.getMailFormat(5) && text2==0
					||id.getMailFormat(1) && text==0
					||id.getMailFormat(7) && excel==0
					||id.getMailFormat(4) && applet==0
					)
					{
						mail.setNextInformation(com,id);
						mail.produceFile();
						this.descProduced=true;
						// All flags are cleared so formats produced here are not produced again by
						// the final pass.
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
					}
					if(html!=0 || html3!=0 || applet!=0 || pdf!=0 || rtf!=0 || excel!=0 || ps!=0 || xml!=0
										|| text2!=0 || text!=0 || html2!=0)
					{
						EngineRuntimeInfo nri=new EngineRuntimeInfo();
						nri.setHighPrecision(false);
						nri.setExportStyleGroup(ri.getExportStyleGroup());
						relayout(fm[0],nri);
						Communicator com1=getCommunicator(fm[0],fm[1]);
						// Only the pulled-out formats are switched back on, so this pass produces
						// just them under the switched precision.
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
						if(html!=0)
							id.setMailFormat(0,true);
						if(html2!=0)
							id.setMailFormat(2,true);
						if(html3!=0)
							id.setMailFormat(10,true);
						if(xml!=0)
							id.setMailFormat(9,true);
						if(text!=0)
							id.setMailFormat(1,true);
						if(text2!=0)
							id.setMailFormat(5,true);
						if(pdf!=0)
							id.setMailFormat(3,true);
						if(rtf!=0)
							id.setMailFormat(8,true);
						if(excel!=0)
							id.setMailFormat(7,true);
						if(ps!=0)
							id.setMailFormat(6,true);
						if(applet!=0)
							id.setMailFormat(4,true);
						mail.setNextInformation(com1,id);
						mail.produceFile();
						this.descProduced=true;
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
					}
				}
				else
				{
					if(id.getMailFormat(3) && id.getPrecise(3)==2)
					{
						pdf=1;
						id.setMailFormat(3,false);
					}
					if(id.getMailFormat(8) && id.getPrecise(8)==2)
					{
						rtf=1;
						id.setMailFormat(8,false);
					}
					if(id.getMailFormat(4) && id.getPrecise(4)==2)
					{
						applet=1;
						id.setMailFormat(4,false);
					}
					if(id.getMailFormat(7) && id.getPrecise(7)==2)
					{
						excel=1;
						id.setMailFormat(7,false);
					}
					if(id.getMailFormat(6) && id.getPrecise(6)==2)
					{
						ps=1;
						id.setMailFormat(6,false);
					}
					if(id.getMailFormat(0) && id.getPrecise(0)==2)
					{
						html=1;
						id.setMailFormat(0,false);
					}
					if(id.getMailFormat(2) && id.getPrecise(2)==2)
					{
						html2=1;
						id.setMailFormat(2,false);
					}
					if(id.getMailFormat(10) && id.getPrecise(10)==2)
					{
						html3=1;
						id.setMailFormat(10,false);
					}
					if(id.getMailFormat(9) && id.getPrecise(9)==2)
					{
						xml=1;
						id.setMailFormat(9,false);
					}
					if(id.getMailFormat(5) && id.getPrecise(5)==2)
					{
						text2=1;
						id.setMailFormat(5,false);
					}
					if(id.getMailFormat(1) && id.getPrecise(1)==2)
					{
						text=1;
						id.setMailFormat(1,false);
					}
					if(id.getMailFormat(3) && pdf==0
					||id.getMailFormat(2) && html2==0
					||id.getMailFormat(0) && html==0
					||id.getMailFormat(10) && html3==0
					||id.getMailFormat(8) && rtf==0
					||id.getMailFormat(6) && ps==0
					||id.getMailFormat(9) && xml==0
					||id.getMailFormat(5) && text2==0
					||id.getMailFormat(1) && text==0
					||id.getMailFormat(7) && excel==0
					||id.getMailFormat(4) && applet==0
				)
					{
						mail.setNextInformation(com,id);
						mail.produceFile();
						this.descProduced=true;
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
					}
					if(html!=0 || html3!=0 || applet!=0 || pdf!=0 || rtf!=0 || excel!=0 || ps!=0 || xml!=0
										|| text2!=0 || text!=0 || html2!=0)
					{
						// Mirror of the high-precision branch: here the pulled-out formats asked
						// for high precision.
						EngineRuntimeInfo nri=new EngineRuntimeInfo();
						nri.setHighPrecision(true);
						nri.setExportStyleGroup(ri.getExportStyleGroup());
						relayout(fm[0],nri);
						Communicator com1=getCommunicator(fm[0],fm[1]);
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);
						if(html!=0)
							id.setMailFormat(0,true);
						if(html2!=0)
							id.setMailFormat(2,true);
						if(html3!=0)
							id.setMailFormat(10,true);
						if(xml!=0)
							id.setMailFormat(9,true);
						if(text!=0)
							id.setMailFormat(1,true);
						if(text2!=0)
							id.setMailFormat(5,true);
						if(pdf!=0)
							id.setMailFormat(3,true);
						if(rtf!=0)
							id.setMailFormat(8,true);
						if(excel!=0)
							id.setMailFormat(7,true);
						if(ps!=0)
							id.setMailFormat(6,true);
						if(applet!=0)
							id.setMailFormat(4,true);
						mail.setNextInformation(com1,id);
						mail.produceFile();
						this.descProduced=true;
						for(int i=0;i<12;i++)
							id.setMailFormat(i, false);

					}
				}
			}

		try
		{
			if(id.isRSTFile())
			{
				attachedpath=new TempFile(null,"mail").createTempFolder();
				String rstname=id.getRSTFileName();
				if(rstname==null)
				{
					if(fileName==null || fileName.length()==0)
						rstname="default";
					else
					{
						File file=new File(fileName);
						rstname=file.getName();
						int ii=Env.delXMLExt(rstname).lastIndexOf(".");
						// ii>0 keeps a name whose only dot is its first character whole.
						if(ii>0)
							rstname=rstname.substring(0,ii);
					}
				}
				// When Z() is true the attachment gets .wst, otherwise .rst; a name that already
				// ends with that suffix is left unchanged.
				if(exportFormat.Z())
				{
					if(rstname!=null  && !rstname.endsWith(".wst"))
						rstname+=".wst";
				}
				else
					if(rstname!=null  && !rstname.endsWith(".rst"))
					rstname+=".rst";
				File tmp=new File(attachedpath.getAbsolutePath(),rstname);
				// The RST is written into a fresh temporary folder and attached; a failed write
				// stops the whole mail.
				boolean flag=exportToRst(tmp.getPath(),id.isCompressedRST());
				if(!flag)
				{
					throw new Exception("Can not produce the RST file to mail");
				}
				Vector vecs=new Vector(1);
				vecs.add(tmp.getPath());
				id.setOtherAttachedFile(vecs);

			}
			// The final relayout and production run when nothing has been produced yet by the
			// passes above.
			if(!descProduced || buildFontMap(id))
			{
				this.relayout(reportName,ori);
				mail.setNextInformation(getCommunicator(reportName,viewName),id);
				mail.produceFile();
			}
			mail.send();
			changedVectorToHash();
			id.clear();
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			// Files go first because a directory is only deleted when it is empty.
			if(attachedpath!=null)
			{
				File file[]=attachedpath.listFiles();
				if(file!=null)
				{
					for(int i=0;i<file.length;i++)
						file[i].delete();
				}
				attachedpath.delete();
				file=null;
			}
			mail.clear();
			mail=null;
			// Reset so the next call starts with nothing produced.
			descProduced=false;
		}
	}
	public void exportToMail(MailInformation id)throws Exception
	{
		Communicator com=getCommunicator();
		String[] fm=this.clear();
		exportToMail(com,id,fm);
		fm=null;
		com=null;
	}
	public void exportToMail(ExportInfo ei,MailInformation id)throws Exception
	{
		Communicator com=clearMem(ei);
		String fm[]={ei.getReportName(),ei.getViewName()};
		exportToMail(com,id,fm);
		fm=null;
		com=null;
	}
	public void sendNormalMail(String to,String cc,String bcc
								,String subject,String msg
								,boolean isconcrete,Vector files)throws Exception
	{
		sendNormalMail(null,to,cc,bcc,subject,msg,isconcrete,files);
	}
	boolean descProduced=false;
	@Override
	public void sendNormalMail(String from,String to,String cc
									,String bcc,String subject,String msg
									,boolean isconcrete,Vector files)throws Exception
	{
		mail mail=new mail(null,null);
		if(allPrinters==true)
			mail.setAuthencatorMessage(absolutePath,actualExportStyleGroup,allDatabaseNames);
		try
		{
			mail.send(from,to,cc,bcc,subject,msg,isconcrete,-1,files);
			changedVectorToHash();
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			mail.clear();
		}
	}
	/**
	 * Collects the named properties that exist on the report; returns an empty table when the
	 * report is not in the report set.
	 */
	private Hashtable append(String rptname)
	{
		JetRptReport rst=this.exportFormat.getReportSet().getReport(rptname);
		Hashtable tbl=new Hashtable();
		if(rst==null)
			return tbl;
		for(int i=0;i<propertyNames.length;i++)
		{
			if(rst.nameToProperty(propertyNames[i])==null)
				continue;
			String str=((JetStringList) rst.nameToProperty(propertyNames[i])).get();
			tbl.put(propertyNames[i],str);
		}
		return tbl;
	}
	// maps a mail format index to the report property holding its export style group
	private String apply(int format)
	{
		String ret=null;
		switch(format)
		{
			case 0:
			case 2:
			case 10:
			{
				String s="StyleGroupOfHTML";
				return s;
			}
			case 1:
			case 5:
			{
				String s="StyleGroupOfText";
				return s;
			}
			case 3:
			{
				String s="StyleGroupOfPDF";
				return s;
			}
			case 4:
			{
				String s="StyleGroupOfApplet";
				return s;
			}
			case 6:
			{
				String s="StyleGroupOfPS";
				return s;
			}
			case 7:
			{
				String s="StyleGroupOfExcel";
				return s;
			}
			case 8:
			{
				String s="StyleGroupOfRTF";
				return s;
			}
			case 9:
			{
				String s="StyleGroupOfXML";
				return s;
			}
		}
		return ret;
	}
	private void applyStyleNls(MailInformation mif,mail m,String reportName,String viewName,Hashtable hs,int format) throws Exception
	{
		RuntimeInfo info=this.getCurRuntimeInfo(reportName);
		String name=apply(format);
		if(mif.getMailFormat(format) && name!=null
			&& hs.get(name)!=null && ((String)hs.get(name)).length()>0)
		{
			// Skipped when the report's style group for this format is missing, empty, or already
			// the current export style group; the format then stays in mif for a later pass.
			if(!hs.get(name).equals(info.getExportStyleGroup()))
			{
				EngineRuntimeInfo ori=new EngineRuntimeInfo();

				if(isPrecisionSensitive(reportName))
				{
					// Precise 0 keeps the current precision; otherwise only 2 means high
					// precision.
					if(mif.getPrecise(format)==0)
						ori.setHighPrecision(info.isHighPrecision());
					else
						ori.setHighPrecision(mif.getPrecise(format)==2);
				}
				else
					ori.setHighPrecision(info.isHighPrecision());
				ori.setExportStyleGroup((String)hs.get(name));
				this.relayout(reportName,ori);
				Communicator com=getCommunicator(reportName,viewName);
				// Works on a copy that carries only this one format, so formats sharing mif are
				// not rendered with this style group's layout.
				MailInformation idd=mif.copy();
				for(int i=0;i<12;i++)
					idd.setMailFormat(i, false);
				idd.setMailFormat(format, true);
				m.setNextInformation(com,idd);
				m.produceFile();
				this.descProduced=true;
				// Cleared in the caller's MailInformation so the precision passes and the final
				// pass skip this format.
				mif.setMailFormat(format, false);

			}
		}
	}

}
