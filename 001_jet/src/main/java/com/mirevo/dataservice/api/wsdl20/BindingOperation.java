package com.mirevo.dataservice.api.wsdl20;

/**
 * A WSDL 2.0 binding operation, nested in a binding. It ties an interface operation to its message
 * and fault references.
 */
public interface BindingOperation extends NestedComponent{
    
    /**
	 * returns the interface operation
	 */
	public InterfaceOperation getInterfaceOperation() ;
	
	/**
	 * Returns an array of binding message reference properties for this binding operation
	 * @return binding message reference properties for this binding operation
	 */
	public BindingMessageReference[] getBindingMessageReferences();
	
	/**
	 * Returns an array of binding fault reference properties for this binding operation
	 * @return binding fault reference properties for this binding operation
	 */
	public BindingFaultReference[] getBindingFaultReferences() ;
}
