package cn.norvolor.framework.secret.util.base64;

/*
base64 encoding et decoding string in java:
*/

class Shared 
{
	static String 	chars  = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static char pad = '=';
}
