/*
 * Prints reflection summaries to standard output for an object's runtime class: public methods
 * with return and parameter types, declared fields, and declared constructors. Each method
 * inspects obj.getClass() and returns nothing.
 */
package com.belvinia.game.beltevik;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassUtil {
	 
    /**
     * getMethods also returns inherited public methods, so the output includes methods from Object
     * such as hashCode and toString.
     */
    public static void printClassMethodMessage(Object obj){
        //Class类的对象
        Class c=obj.getClass();
        System.out.println("类的名称是："+c.getName());
         
        /*
         * Method类，方法对象
         * 一个成员方法就是一个Method对象
         * getMethods()方法获取的是所有的public的方法，包括自己的和父类的。
         */
         
        Method[]  ms = c.getMethods();//获取方法的数组
         
        for (int i = 0; i < ms.length; i++) {
             
            Class r = ms[i].getReturnType();//得到方法返回值
            System.out.print(r.getName()+" ");
             
            System.out.print(ms[i].getName()+"(");//打印出方法名称
             
            /*
             * 每个方法都有参数，所以要得到它的参数
             */
            Class[] ps = ms[i].getParameterTypes();
             
            for (Class class1 : ps) {
                // Each parameter type is followed by a comma, including the last one, for example
                // "equals(java.lang.Object,)".
                System.out.print(class1.getName()+",");//打印出参数类型名称
            }
             
            System.out.println(")");
             
            // Lists the object's own declared fields once for every method printed.
            printFieldMessage(obj);
             
        }
    }
     
    /*
     * Field:属性对象
     * 此方法可以获取私有的属性
     * 此方法不可以获取父类的属性
     */
    public static void printFieldMessage(Object obj){
        //Class类的对象
        Class c=obj.getClass();
        // Includes private and static fields of this class only, not inherited ones; the array
        // order is not specified.
        Field[] fields = c.getDeclaredFields();   //获得所有的属性
        for (Field field : fields) {
            String typeName = field.getType().getName();  //获得该属性的类型
            String fieldName = field.getName();    //获得属性的名字
            System.out.println(typeName+" "+fieldName);
        }
    }
     
    /*
     * 获取构造方法
     * Constructor:构造方法对象
     */
    public static void printConMessage(Object obj){
        //Class类的对象
        Class c=obj.getClass();
         
        //获取所有的构造方法
        Constructor[] constructors = c.getDeclaredConstructors();
         
        for (Constructor constructor : constructors) {
             
            // Constructor.getName gives the fully qualified class name, so each line reads like
            // "pkg.Type(int,)".
            System.out.print(constructor.getName()+"(");
             
            Class[] parameterTypes = constructor.getParameterTypes();  //获得所有的参数类型
            for (Class class1 : parameterTypes) {
                System.out.print(class1.getName()+",");
            }
             
            System.out.println(")");
             
        }
    }

}
