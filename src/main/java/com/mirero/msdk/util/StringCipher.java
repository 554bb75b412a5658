/*
 * Encrypts strings with RC4 under keys derived from MD5 hashes of a shared key, producing four
 * random salt characters followed by Base64, and reverses the process. The salt varies the RC4 key
 * for each message. A 16-character hash prefix inside the plaintext lets decrypt confirm success.
 * safeSubstring and substringFrom do all slicing without throwing on out-of-range positions.
 */
package com.mirero.msdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class StringCipher {
    // 截取子串，起始位置或长度为负时按偏移折算
	 private static String safeSubstring(String srcString, int startPos, int length)
	  {
	    // Examples on "abcdef": (-2,5) takes 3 from the start, giving "abc"; (4,-2) ends at 4,
	    // giving "cd"; (1,-3) clamps to "a"; (4,10) clips to "ef"; a start past the end gives "".
	    int actualPos = 0;
	    int actualLength;
	    if (startPos < 0)
	    {
	      if (length < 0)
	      {
	        return "";
	      }
	      actualLength = length + startPos;
	      if (actualLength <= 0)
	      {
	        return "";
	      }
	      actualPos = 0;
	    }
	    else
	    {
	      if (length < 0)
	      {
	        length *= -1;
	        actualPos = startPos - length;
	        if (actualPos < 0)
	        {
	          actualPos = 0;
	          length = startPos;
	        }
	      }
	      else
	      {
	        actualPos = startPos;
	      }
	      if (actualPos > srcString.length()) {
	        return "";
	      }
	      actualLength = length;
	    }
	    int len2;
	    if (srcString.length() - actualPos < actualLength) {
	      len2 = srcString.length() - actualPos;
	    } else {
	      len2 = actualLength;
	    }
	    return srcString.substring(actualPos, len2 + actualPos);
	  }
	  
	  private static String substringFrom(String srcString, int len)
	  {
	    // A count equal to the full length always reaches the end, so this returns the suffix from
	    // len on, or "" past the end.
	    return safeSubstring(srcString, len, srcString.length());
	  }
	 
    public static String encrypt(String p_src,String p_key){
        if(null==p_src || null==p_key){
            return "";
        }
        try{
        	// The key becomes 32 hex characters, and its two halves are hashed again into rndkey
        	// and keypub.
        	p_key = md5Hex(p_key);
          	String rndkey = md5Hex(safeSubstring(p_key,0,16));
        	String keypub = md5Hex(safeSubstring(p_key,16,16));
    		char chars[] = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h','j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's','t', 
    				'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2','3', '4', '5', '6', '7', '8', '9'};
    		SecureRandom random = new SecureRandom();
    		String upassrnd="";
    		for(int i=1;i<=4;i++){
    			// Four picks from the 35-character alphabet form the salt; nextInt(35) stays
    			// within its indices.
    			upassrnd = upassrnd + chars[Math.abs(random.nextInt(35))];
    		}
    		// Builds a 64-character RC4 key from rndkey plus the hash of rndkey with the salt, so
    		// the same plaintext encrypts differently each time.
    		String keysrc = rndkey+md5Hex(rndkey+upassrnd);
    		// The plaintext is 10 zero characters, then 16 check characters from hashing the
    		// message with keypub, then the message itself, which decrypt finds at index 26.
    		String code = "0000000000"+safeSubstring(md5Hex(p_src+keypub),0,16)+p_src;
    		return upassrnd+Base64Util.encode(rc4(code.getBytes("UTF-8"),keysrc));
        }
        catch(Exception e){            
            return "";
        }

    }
    

    /**
     * 解密
     * 
     * @param p_src 密文
     * @param p_key key
     * @return 解密结果
     */
    public static String decrypt(String p_src, String p_key) {
        if (null == p_src || null == p_key) {
            return "";
        }

        try {
        	p_key = md5Hex(p_key);
            String rndkey = md5Hex(safeSubstring(p_key,0,16));
            String keypub = md5Hex(safeSubstring(p_key,16,16));
        	String upassrnd = safeSubstring(p_src,0,4);
        	String keysrc = rndkey+md5Hex(rndkey+upassrnd);
    		byte[] b4code = Base64Util.decode(substringFrom(p_src,+4));
    		String bytecode  = new String(rc4(b4code,keysrc));
    		
    		/*不补'='*/
    		String check = safeSubstring(bytecode,10,16);
    		String src = safeSubstring(md5Hex(substringFrom(bytecode,26)+keypub),0,16);
    		if (check.equals(src)){
    			return substringFrom(bytecode,26);
    		}else{
    			/*补一个'='*/
    			b4code = Base64Util.decode(substringFrom(p_src+"=",+4));
        		bytecode  =  new String(rc4(b4code,keysrc));
        		check = safeSubstring(bytecode,10,16);
        		String a = safeSubstring(md5Hex(substringFrom(bytecode,26)+keypub),0,16);
        		if (check.equals(a)){
        			return substringFrom(bytecode,26);
        		}else{
        			/*补两个'='*/
        			b4code = Base64Util.decode(substringFrom(p_src+"==",+4));
            		bytecode  =  new String(rc4(b4code,keysrc));
            		check = safeSubstring(bytecode,10,16);
            		a =  safeSubstring(md5Hex(substringFrom(bytecode,26)+keypub),0,16);
            		if (check.equals(a)){
            			return substringFrom(bytecode,26);
            		}else{
            			/*解密失败*/
            			return "2";
            		}
        		}
    		}
        } catch (Exception e) {
            return "";
        }
    }	

	/**
	 * RC4加解密算法<br>
	 * 1. 对称加密,加密即解密<br>
	 * 2. RC4可以接受任何长度及内容物的密码<br>
	 * 3. 无差错传输，输入多少个字节，输出多少个字节<br>
	 * 
	 * @param p_input
	 *            待加密数据
	 * @param p_key
	 *            密码
	 * @return 加密结果，or 出错时返回null
	 */
	private static byte[] rc4(final byte[] p_input, final String p_key) {
		if ((null == p_input) || (null == p_key)) {
			return null;
		}

		byte[] output = new byte[p_input.length];
		byte[] rcode = p_key.getBytes();
		byte[] state = new byte[256];
		byte temp;
		int x = 0, y = 0, tmp;

		for (int i = 0; i < 256; i++) {
			state[i] = (byte) i;
		}

		for (int i = 0; i < 256; i++) {
			// Key scheduling swaps each of the 256 state bytes with a position chosen by a running
			// sum over state and cycling key bytes.
			y = (y + unsignedByte(state[i]) + rcode[i % rcode.length]) % 256;

			temp = state[i];
			state[i] = state[y];
			state[y] = temp;
		}

		y = 0;
		for (int k = 0; k < p_input.length; k++) {
			x = (x + 1) % 256;
			y = (y + unsignedByte(state[x])) % 256;

			temp = state[x];
			state[x] = state[y];
			state[y] = temp;
			
			tmp = unsignedByte(state[(unsignedByte(state[x]) + unsignedByte(state[y])) % 256]);
			output[k] = (byte) (p_input[k] ^ tmp);
		}

		return output;
	}
	
	/**
	 * 获得md5
	 * 
	 * @param p_str
	 *            原始字符串
	 * @return md5后字符串
	 */
	private static String md5Hex(final String p_str) {
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] array = md.digest(p_str.getBytes());
			for (int i = 0; i < array.length; ++i) {
				String sub = Integer.toHexString(array[i] & 0xFF);
				if (sub.length() == 1) {
					sub = "0" + sub;
				}
				
				sb = sb.append(sub);
			}
		} catch (NoSuchAlgorithmException e) {
		}
		
		// If MD5 is unavailable, the exception is swallowed and an empty string is returned.
		return sb.toString();
	}
	
	/**
	 * 转换为无符号byte
	 * 
	 * @param b
	 *            原有符号byte
	 * @return 转换后的无符号byte
	 */
	private static int unsignedByte(final byte b) {
		// Example: -1 becomes 255, while 5 stays 5.
		return (int) (b + 256) % 256;
	}
    
}
