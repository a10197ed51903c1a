// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.design;
public class BackupDataSetInfo {
    public BackupDataSetInfo(jet.rptservice.api.infocenter.IDataSetCenter a0) {
    }
}
