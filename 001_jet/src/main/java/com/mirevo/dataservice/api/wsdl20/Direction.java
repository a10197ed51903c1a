/*
 * Two fixed directions, IN and OUT, whose toString gives "in" or "out"; getDirection maps text to
 * one of them.
 */
package com.mirevo.dataservice.api.wsdl20;

public class Direction {
	
	private Direction(String value){
		this.value=value;
	}
	
	public String toString(){
		return this.value;
	}
	
	private final String value;
	
	public static final String in_str="in";
	public static final String out_str="out";
	
	public static final Direction IN= new Direction(in_str);
	public static final Direction OUT=new Direction(out_str);
	
	/**
	 * Any other text, including null or "IN", maps to OUT.
	 */
	public static final Direction getDirection(String strDirection){
		if(in_str.equals(strDirection)){
			return IN;
		}else{
			return OUT;
		}
	}

}
