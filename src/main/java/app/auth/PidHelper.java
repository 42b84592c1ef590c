/*
 * Gathers static helpers for building a PidOptions XML string, AES encryption and decryption of
 * strings, and a connectivity check. buildPidOptions assembles a DOM tree with a PidOptions root
 * holding Opts, Demo and CustOpts children, serializes it with a default Transformer and flattens
 * it to one line. makeKey turns a string into the AES key that encrypt and decrypt share; decrypt
 * recovers the text only when both sides use the same key string and the same default charset. No
 * state is kept between calls.
 */
package app.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PidHelper {

    /**
     * Returns the options as one line of XML with format as the Opts format attribute; a non-empty
     * format that fails anywhere in building or serializing yields "" instead of an exception.
     */
    public static String buildPidOptions(String format) throws ParserConfigurationException, TransformerException {
        try {
            // Both branches build the same tree and differ only in the format value and in how
            // failures surface.
            if (format.length() > 0) {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                dbFactory.setNamespaceAware(true);
                DocumentBuilder db = dbFactory.newDocumentBuilder();
                Document doc = db.newDocument();
                doc.setXmlStandalone(true);
                Element pidOptions = doc.createElement("PidOptions");
                doc.appendChild(pidOptions);

                Attr pidOptionsVer = doc.createAttribute("ver");
                pidOptionsVer.setValue("1.0");
                pidOptions.setAttributeNode(pidOptionsVer);

                Element opts = doc.createElement("Opts");
                pidOptions.appendChild(opts);

                Attr optsFCount = doc.createAttribute("fCount");
                optsFCount.setValue("1");
                opts.setAttributeNode(optsFCount);

                Attr optsFType = doc.createAttribute("fType");
                optsFType.setValue("0");
                opts.setAttributeNode(optsFType);

                Attr optsIcount = doc.createAttribute("iCount");
                optsIcount.setValue("0");
                opts.setAttributeNode(optsIcount);

                Attr optsIType = doc.createAttribute("iType");
                optsIType.setValue("0");
                opts.setAttributeNode(optsIType);

                Attr optsPCount = doc.createAttribute("pCount");
                optsPCount.setValue("0");
                opts.setAttributeNode(optsPCount);

                Attr optsPType = doc.createAttribute("pType");
                optsPType.setValue("0");
                opts.setAttributeNode(optsPType);

                Attr optsFormat = doc.createAttribute("format");
                optsFormat.setValue(format);
                opts.setAttributeNode(optsFormat);

                Attr optsPidVer = doc.createAttribute("pidVer");
                optsPidVer.setValue("2.0");
                opts.setAttributeNode(optsPidVer);

                Attr optsTimeout = doc.createAttribute("timeout");
                optsTimeout.setValue("20000");
                opts.setAttributeNode(optsTimeout);

                Attr optsOtp = doc.createAttribute("otp");
                optsOtp.setValue("");
                opts.setAttributeNode(optsOtp);

                Attr optsEnv = doc.createAttribute("env");
                optsEnv.setValue("P");
                opts.setAttributeNode(optsEnv);

                Attr optsWadh = doc.createAttribute("wadh");
                optsWadh.setValue("");
                opts.setAttributeNode(optsWadh);

                Attr optsPosh = doc.createAttribute("posh");
                optsPosh.setValue("UNKNOWN");
                opts.setAttributeNode(optsPosh);

                Element demo = doc.createElement("Demo");
                demo.setTextContent("");
                pidOptions.appendChild(demo);

                Element custOpts = doc.createElement("CustOpts");
                pidOptions.appendChild(custOpts);

                Element param = doc.createElement("Param");
                custOpts.appendChild(param);

                Attr paramName = doc.createAttribute("name");
                paramName.setValue("ValidationKey");
                param.setAttributeNode(paramName);

                Attr paramValue = doc.createAttribute("value");
                paramValue.setValue("ONLY USE FOR LOCKED DEVICES.");
                param.setAttributeNode(paramValue);

                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer = tf.newTransformer();
                DOMSource source = new DOMSource(doc);

                StringWriter writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                transformer.transform(source, result);
                // Removes every CR and LF so the output is one line, then turns the serializer's
                // &lt; and &gt; escapes back into < and >; a format "a<b" is written as "a&lt;b"
                // and ends up as "a<b" again, while &amp; and &quot; escapes stay.
                String pid_options = writer.getBuffer().toString().replaceAll("[\n\r]", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                Log.e("Pid Options",pid_options);
                return pid_options;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

        // Empty format falls back to format "1"; errors here reach the caller
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setNamespaceAware(true);
        DocumentBuilder db = dbFactory.newDocumentBuilder();
        Document doc = db.newDocument();
        doc.setXmlStandalone(true);
        // The tree built from here mirrors the one in the try block; an attribute change must be
        // made in both copies to keep the two paths producing the same options.
        Element pidOptions = doc.createElement("PidOptions");
        doc.appendChild(pidOptions);

        Attr pidOptionsVer = doc.createAttribute("ver");
        pidOptionsVer.setValue("1.0");
        pidOptions.setAttributeNode(pidOptionsVer);

        Element opts = doc.createElement("Opts");
        pidOptions.appendChild(opts);

        Attr optsFCount = doc.createAttribute("fCount");
        optsFCount.setValue("1");
        opts.setAttributeNode(optsFCount);

        Attr optsFType = doc.createAttribute("fType");
        optsFType.setValue("0");
        opts.setAttributeNode(optsFType);

        Attr optsIcount = doc.createAttribute("iCount");
        optsIcount.setValue("0");
        opts.setAttributeNode(optsIcount);

        Attr optsIType = doc.createAttribute("iType");
        optsIType.setValue("0");
        opts.setAttributeNode(optsIType);

        Attr optsPCount = doc.createAttribute("pCount");
        optsPCount.setValue("0");
        opts.setAttributeNode(optsPCount);

        Attr optsPType = doc.createAttribute("pType");
        optsPType.setValue("0");
        opts.setAttributeNode(optsPType);

        Attr optsFormat = doc.createAttribute("format");
        optsFormat.setValue("1");
        opts.setAttributeNode(optsFormat);

        Attr optsPidVer = doc.createAttribute("pidVer");
        optsPidVer.setValue("2.0");
        opts.setAttributeNode(optsPidVer);

        Attr optsTimeout = doc.createAttribute("timeout");
        optsTimeout.setValue("20000");
        opts.setAttributeNode(optsTimeout);

        Attr optsOtp = doc.createAttribute("otp");
        optsOtp.setValue("");
        opts.setAttributeNode(optsOtp);

        Attr optsEnv = doc.createAttribute("env");
        optsEnv.setValue("P");
        opts.setAttributeNode(optsEnv);

        Attr optsWadh = doc.createAttribute("wadh");
        optsWadh.setValue("");
        opts.setAttributeNode(optsWadh);

        Attr optsPosh = doc.createAttribute("posh");
        optsPosh.setValue("UNKNOWN");
        opts.setAttributeNode(optsPosh);

        Element demo = doc.createElement("Demo");
        demo.setTextContent("");
        pidOptions.appendChild(demo);

        Element custOpts = doc.createElement("CustOpts");
        pidOptions.appendChild(custOpts);

        Element param = doc.createElement("Param");
        custOpts.appendChild(param);

        Attr paramName = doc.createAttribute("name");
        paramName.setValue("ValidationKey");
        param.setAttributeNode(paramName);

        Attr paramValue = doc.createAttribute("value");
        paramValue.setValue("ONLY USE FOR LOCKED DEVICES.");
        param.setAttributeNode(paramValue);

        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        DOMSource source = new DOMSource(doc);

        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        transformer.transform(source, result);
        // Same single-line flattening and unescaping as the non-empty branch.
        String pid_options = writer.getBuffer().toString().replaceAll("[\n\r]", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        Log.e("Pid Options",pid_options);
        return pid_options;
    }

    /**
     * Uses the string's bytes in the platform default charset directly as key material, with no
     * hashing; AES accepts only 16, 24 or 32 bytes, so a 16-character ASCII string gives a 128-bit
     * key, while other lengths fail later at cipher.init with InvalidKeyException.
     */
    public static SecretKey makeKey(String strKey) {
        byte[] encodedKey = strKey.getBytes();
        return new SecretKeySpec(encodedKey, "AES");
    }

    public static byte[] encrypt(String message, SecretKey key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // PKCS5 padding rounds the UTF-8 bytes up to whole 16-byte blocks and always adds at least
        // one byte: a 5-byte message gives 16 bytes of ciphertext and a 16-byte message gives 32.
        // ECB mode uses no IV, so the same message and key always produce the same bytes.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(message.getBytes("UTF-8"));
    }

    public static String decrypt(byte[] encryptedData, SecretKey key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Must use the same transformation and key as encrypt; input whose length is not a
        // multiple of 16 raises IllegalBlockSizeException, and a wrong key usually fails the
        // padding check with BadPaddingException.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // A null array yields "" only after init has run, so a bad key still throws even then.
        return encryptedData != null ? new String(cipher.doFinal(encryptedData), "UTF-8") : "";
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo is called up to three times; the null check short-circuits the
        // rest, and the result is true only for an active network that reports both available and
        // connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

}
