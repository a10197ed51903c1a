package jet.rptservice.api;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * 报表变量环境表单<br />
 * 一个该接口的实例保存了在调用之前指定的报表变量环境中的所有变量<br />
 */
public interface ParameterFormEnv{
	/**
	 * 获得所有的变量信息<br />
	 * 返回一个ParamDesc的数组<br />
	 * @return ParamDesc 数组
	 */
	public ParamDesc[] getAllParameters() throws JRScheduleException;
	
	/**
	 * 当报表变量的值发生变化后调用此函数查找因此变量所引起关联变量的值改变, <br/>
	 * 返回数组中包含了参数值出现变化的变量的实例，方便获得其默认值<br />
	 * @param parameterName 变量常量名
	 * @param value 根据其值的类型决定具体调用的方法
	 * @return ParamDesc 数组
	 * @throws InvalidParameterException 参数名为NULL或者参数的值为NULL
	 */
	public ParamDesc[] paramValueChanged(String parameterName, String value) throws InvalidParameterException;
	
	/**	
	 * 当报表变量的值发生变化后调用此函数查找因此变量所引起关联变量的值改变, <br/>
	 * 返回数组中包含了参数值出现变化的变量的实例，方便获得其默认值<br />
	 * @param parameterName 变量常量名
	 * @param value 根据其值的类型决定具体调用的方法
	 * @return ParamDesc 数组
	 * @throws InvalidParameterException 参数名为NULL或者参数的值为NULL
	 */
	public ParamDesc[] paramValueChanged(String parameterName, String[] value) throws InvalidParameterException;
	
	/**
	 * Clears the variables this form holds, which came from the environment given before the call.
	 * Unlike the methods above it declares no checked exception.
	 */
	public void clear();

	/**
	 * 返回在paramValueChanged中出现更新的变量集名<br />
	 * @return 变量集名 数组
	 */
	public String[] updateParams();
}
