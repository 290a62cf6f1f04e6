/*
 * Loads two generated resource classes by name and walks their nested classes. It asks the
 * extension context for a runtime id for each field, keyed "Nested.field", and writes the id into
 * that field.
 */
package com.belvinia.game.beltevik;

import com.adobe.fre.FREContext;

import java.lang.reflect.Field;

public class InitR {
	private static InitR instance;
	
	public static InitR getInstance(){
		if(instance==null){
			instance = new InitR();
		}
		
		return instance;
	}
	
	/**
	 * Processes the common class first; an exception from it propagates and the second class is
	 * then not processed.
	 */
	public void initRes(FREContext context) throws Exception{
		setResourceID("com.obrelin.sdk.common.R",context);
		setResourceID("com.beltevik.sdk.usercenter.R",context);
		
		NativeExtension.Log("资源更新完成");
	}
	
	
	public static void setResourceID(String name ,FREContext context) throws Exception{
        long start =System.currentTimeMillis();
		
		// Throws ClassNotFoundException if the class cannot be loaded, which ends the whole
		// initRes call.
		Class<?> main_R = Class.forName(name);
		Class<?>[] mainClassSet = main_R.getDeclaredClasses();
		
		for(int i=0;i<mainClassSet.length;i++){
			Class<?> sub_R = mainClassSet[i];
			
			Field[] fields = sub_R.getDeclaredFields();
			for(int j=0;j<fields.length;j++){
				Field item = fields[j];
				item.setAccessible(true);
				// Runs outside the try, so a nested class without an accessible no-argument
				// constructor aborts the run. For static fields, Field.set ignores the instance
				// argument.
				Object obj = sub_R.newInstance();
				// A field main inside a nested class layout gives the key "layout.main".
				String str_res = sub_R.getSimpleName()+"."+item.getName();
				
				// An array field, such as a styleable, takes no single id and keeps its value.
				if(item.getType() == int[].class){
					NativeExtension.Log("这是个数组:"+str_res);
					continue;
				}
				
				try{
					// A failed lookup or assignment is only logged, and the field keeps its
					// previous value.
					Integer resId = context.getResourceId(str_res);
					item.set(obj, resId);
				}catch(Exception e)
				{
					NativeExtension.Log("错误=>更新资源:"+str_res);
				}
			}
		}
    	// Prints the elapsed milliseconds for this class.
    	System.out.print(name+"用时:");
        System.out.println(System.currentTimeMillis() -start);
       
	}
}
