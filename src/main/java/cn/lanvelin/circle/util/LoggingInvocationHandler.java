/*
 * Wraps an object in a java.lang.reflect.Proxy that forwards every call to the target. Before a
 * call whose method carries an enabled EventInfoEntity annotation, it first prints the target's
 * class name.
 */
package cn.lanvelin.circle.util;

import cn.lanvelin.circle.modular.entity.EventInfoEntity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 标准的动态代理类
 */
public class LoggingInvocationHandler<P> implements InvocationHandler {
	private final P target;
	
	public LoggingInvocationHandler(P target){
		this.target = target;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		
		// Proxy hands over the interface's Method, so the annotation is seen only when it is
		// placed on the interface declaration.
		if(method.isAnnotationPresent(EventInfoEntity.class)){
			
			try {
				EventInfoEntity anno = method.getAnnotation(EventInfoEntity.class);
				if(anno.enabled()){
					System.out.println(target.getClass().getName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// The target's own exception reaches the caller, not the reflective wrapper.
			throw e.getCause();
		}
	}
	
	@SuppressWarnings("unchecked")
	public P createProxy(){
		if(target == null){
			return null;
		}else{
			// getInterfaces lists only the interfaces the target's own class declares, and the
			// cast holds only when P is one of them.
			return (P) Proxy.newProxyInstance(target.getClass().getClassLoader(),
					target.getClass().getInterfaces(), this);
		}
	}
}
