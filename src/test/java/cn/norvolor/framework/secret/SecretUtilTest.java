/*
 * Tests the RSA helpers and the JSON envelope from encryptData. The envelope's keyInfo is an
 * RSA-wrapped AES key and data is the AES-encrypted, Base64 text. signedValue is checked against
 * an MD5 of those two fields.
 */
package cn.norvolor.framework.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norvolor.framework.secret.util.Md5Util;
import cn.norvolor.framework.secret.util.aes.AESUtil;
import cn.norvolor.framework.secret.util.base64.Base64Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** J37: the RSA round trip and the encryptData envelope, with the key pair from secret/secrert.properties. */
public class SecretUtilTest {

    @Test
    public void rsaDataDecryptsBackToTheInput() throws Exception {
        // Builds about 470 UTF-8 bytes (60 times two 3-byte characters plus 110 digits), so the
        // round trip is checked on a long input as well as a short one.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            longText.append("数据").append(i);
        }
        for (String s : new String[]{"321321", longText.toString()}) {
            String encrypted = SecretUtil.encryptRSAData(s);
            assertEquals(s, SecretUtil.decryptRSAData(encrypted));
        }
    }

    @Test
    public void envelopeKeyUnwrapsAndDecryptsDataWithItsExpiry() throws Exception {
        // Cuts the time to whole seconds because the expiry string holds only seconds. For
        // example, 12:00:00.700 becomes 12:00:00.000, so an expiry of 12:01:00 still meets the
        // lower bound.
        long before = System.currentTimeMillis() / 1000 * 1000;
        JSONObject envelope = JSON.parseObject(SecretUtil.encryptData("321321", 60));
        String keyInfo = envelope.getString("keyInfo");
        String data = envelope.getString("data");

        String aesKey = SecretUtil.decryptRSAData(keyInfo);
        assertEquals(16, aesKey.length());
        String plain = new String(AESUtil.decrypt(Base64Utils.decode(data), aesKey.getBytes("UTF-8")), "UTF-8");
        // The decrypted text is the value, then "##", then the expiry as yyyyMMddHHmmss.
        String[] parts = plain.split("##");
        assertEquals("321321", parts[0]);
        Date expiry = new SimpleDateFormat("yyyyMMddHHmmss").parse(parts[1]);
        // The expiry must be 60 seconds after a time between the moment before the call and now.
        assertTrue(expiry.getTime() >= before + 60000 && expiry.getTime() <= System.currentTimeMillis() + 60000);

        // signedValue is the 16-character MD5 of keyInfo followed by data, in that order.
        assertEquals(Md5Util.md5Encrypt16(keyInfo + data), envelope.getString("signedValue"));
        assertEquals("MD5", envelope.getJSONObject("signedInfo").getString("digestMethod"));
    }
}
