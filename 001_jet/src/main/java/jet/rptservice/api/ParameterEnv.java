package jet.rptservice.api;

import java.util.Hashtable;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * 报表变量环境<br />
 * 一个该接口的实例保存了一个报表中或者报表集中的所有变量<br />
 * 并且提供了相应的方法供调用者获得变量当前的值描述信息等。
 */
public interface ParameterEnv{
	/**
	 * Tells whether any variable is defined in this report or report set. Like the getters below
	 * it may throw JRScheduleException, so a failed check is distinct from false. After clear()
	 * the same object is emptied in place, so references held earlier see no variables either.
	 */
	public boolean haveParameters() throws JRScheduleException;
	
	/**
	 * 获得所有的变量信息<br />
	 * 返回一个Hashtable对象，保存了所有定义的变量<br />
	 * 使用变量的常量名称做为HashKey（String 对象） Value 是变量对象 ParamDesc
	 * @return Map<常量名,变量对象>
	 */
	public Hashtable getAllParameters() throws JRScheduleException;
	
	/**
	 * 获得所有的变量信息<br />
	 * 返回一个Hashtable对象，保存了所有定义的变量<br />
	 * 使用变量的常量名称做为HashKey（String 对象） Value 是变量对象 ParamDesc
	 * @param beTranslate 变量描述信息（HashKey） 是否是翻译后的版本
	 * @return Map<常量名,变量对象>
	 */
	public Hashtable getAllParameters(boolean beTranslate) throws JRScheduleException;
	
	/**
	 * 当报表变量发生变化后，报表变量环境会根据变量间的依赖<br />
	 * 更新所有直接或者间接的依赖指定参数的其他变量<br />
	 * 该方法必须在执行SQL之前被调用，在升级变量列表之后<br />
	 * 返回数组中包含了所有被升级的变量的实例，方便获得其默认值<br />
	 * @param parameterName 变量常量名
	 * @param value 根据其值的类型决定具体调用的方法
	 * @return ParamDesc 数组
	 * @throws InvalidParameterException 参数名为NULL或者参数的值为NULL
	 */
	public ParamDesc[] paramValueChanged(String parameterName, String value) throws InvalidParameterException;
	/**
	 * 当报表变量发生变化后，报表变量环境会根据变量间的依赖<br />
	 * 更新所有直接或者间接的依赖指定参数的其他变量<br />
	 * 该方法必须在执行SQL之前被调用，在升级变量列表之后<br />
	 * 返回数组中包含了所有被升级的变量的实例，方便获得其默认值<br />
	 * @param parameterName 变量常量名
	 * @param value 根据其值的类型决定具体调用的方法
	 * @return ParamDesc 数组
	 * @throws InvalidParameterException 参数名为NULL或者参数的值为NULL
	 */
	public ParamDesc[] paramValueChanged(String parameterName, String[] value) throws InvalidParameterException;
	/**
	 * 清空报表变量环境信息<br />
	 * 一旦该方法调用，当前报表变量环境中所有的报表变量都被清空<br />
	 * 实际上也就清空了报表集中所有被定义的变量<br />
	 * 如果先前取得了该报表变量环境的引用，那么该方法被调用后，引用所指的对象仍然存在<br />
	 * 但是里面各类对象则被清空<br />
	 * 如果后续操作仍然需要最初时候的变量环境信息，那么必须重新创建新的 ParameterEnv<br />
	 */
	public void clear();
}
