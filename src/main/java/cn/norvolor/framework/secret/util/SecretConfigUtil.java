package cn.norvolor.framework.secret.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Secret配置文件类
 */
public class SecretConfigUtil 
{
	/**
	 * 配置文件对象
	 */
	private static Properties pro = new Properties();
	
	/**
	 * 读取配置文件
	 */
	static {
		InputStream is = null;

		try {
			is = SecretConfigUtil.class.getClassLoader().getResourceAsStream("secret/secrert.properties");
			
			pro.load(is);
		} catch (Exception e) {
			System.err.println("加载Secret配置文件失败");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取配置参数
	 * 
	 * @param key 配置键值
	 * @return 结果
	 */
	public static String getConfig(String key)
	{
		return pro.getProperty(key);
	}
	
	/**
	 * 获取配置参数
	 * 
	 * @param key 配置键值
	 * @param defaultValue 默认值
	 * @return 结果
	 */
	public static String getConfig(String key, String defaultValue)
	{
		return pro.getProperty(key, defaultValue);
	}
}
