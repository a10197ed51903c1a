package jet.rptservice.api;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

/**
 * 提供报表集变量环境<br />
 * 是一个只读的对象<br />
 * 包含了指定报表集中所有变量的信息<br />
 * 可以通过该接口取得该报表集的所有参数信息<br />
 * 或者其中的某一个参数的信息<br />
 * 并且还可以取得一个指定的报表的参数信息<br />
 */

public interface ReportSetParameterEnv extends ParameterEnv{
	/**
	 * 获取指定的报表相关的报表集变量<br />
	 * 返回一个Hashtable对象，保存了有关报表中定义的变量信息<br />
	 * 使用报表集中变量的常量作为HashKey（String 对象） Value 是报表集变量对象 ParamDesc<br />
	 * @return (Map) 以变量名为key的ParamDesc对象<br />
	 */
	public Hashtable getReportParameters() throws JRScheduleException;

	/**
	 * 获得当前的所选脚本中定义的所有变量。
	 * @return (Map) 以变量名为key的ParamDesc对象<br />
	 */
	public Hashtable getParameters() throws JRScheduleException;

	/**
	 * 对于那些设计的后面的变量的默认值或者候选值是通过前面的变量的值决定的。<br />
	 * 在前面的变量的值被改变后，该方法应该被调用以使后面的变量的值得到更新。<br />
	 * 更新有两个结果，一个是可以根据此时的isValueChanged方法判断是否有变量的值发生变化。<br />
	 * 需要最少被调用一次，否则所有变量的值都将是最初的默认值。<br />
	 * @return 变量的值是否发生变化。true发生、false没有发生
	 * @throws JRScheduleException
	 */
	public boolean update() throws JRScheduleException;
	
}
