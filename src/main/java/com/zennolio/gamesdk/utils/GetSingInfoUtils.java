/*
 * Parses package signatures as X.509 certificates and hashes them. getX509Certificate and
 * isDebuggable work on a given signature array. The three signature methods read the app's own
 * signatures through PackageManager, feed all of them into one digest in array order, and
 * hex-encode it with toHexString. Every method catches its exceptions and returns a fallback value
 * instead of throwing.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class GetSingInfoUtils {

	/**
	 * Subject name of the default Android debug signing certificate, compared with
	 * X500Principal.equals.
	 */
	private static final X500Principal DEBUG_DN = new X500Principal(
			"CN=Android Debug,O=Android,C=US");
	private static final char[] HEX_DIGITS = new char[]{ 
		'0', '1', '2', '3', '4', '5', 
	    '6', '7', '8', '9', 'A', 'B', 
	    'C', 'D', 'E', 'F' };
	

	/**
	 * Only the first signature is parsed; an empty array or a parse error returns null.
	 */
	public static X509Certificate getX509Certificate(Signature[] signature) {
		final CertificateFactory factory;
		try {
			factory = CertificateFactory.getInstance("X.509");
			final ByteArrayInputStream stream = new ByteArrayInputStream(signature[0].toByteArray());
			return (X509Certificate) factory.generateCertificate(stream);
		} catch (Exception e) {
			// Do nothing
		}
		return null;
	}

	/**
	 * Returns true as soon as any certificate's subject equals DEBUG_DN. An empty or null array
	 * returns true, because the flag starts true. Otherwise the result is that of the last
	 * certificate compared, false.
	 */
	public static boolean isDebuggable(Signature[] signature) {
		// 无签名或出错时按调试签名处理
		boolean debuggable = true;
		try {
			final CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			final int length = signature.length;
			for (int i = 0; i < length; i++) {
				final X509Certificate certificate = (X509Certificate) certFactory
						.generateCertificate(new ByteArrayInputStream(
								signature[i].toByteArray()));
				debuggable = certificate.getSubjectX500Principal().equals(DEBUG_DN);
				if (debuggable) {
					return true;
				}
			}
		} catch (final Exception e) {
			// Do nothing
		}
		return debuggable;
	}
	
	/**
	 * All signatures go into one digest rather than one per signature; with a null array the
	 * digest of empty input is returned.
	 */
	public static String signatureMD5(Context context) {
		String md5 = "";
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			MessageDigest message = MessageDigest.getInstance("MD5");
			if(signatures != null) {
				for(Signature signature : signatures) {
					message.update(signature.toByteArray());
				}
			}
			md5 = toHexString(message.digest());
		} catch(Exception e) {
			// Do nothing
		}
		return md5;
	}
	
	public static String signatureSHA1(Context context) {
		String sha = "";
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			MessageDigest message = MessageDigest.getInstance("SHA-1");
			if(signatures != null) {
				for(Signature signature : signatures) {
					message.update(signature.toByteArray());
				}
			}
			sha = toHexString(message.digest());
		} catch(Exception e) {
			// Do nothing
		}
		return sha;
	}

	public static String signatureSHA256(Context context) {
		String sha = "";
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			MessageDigest message = MessageDigest.getInstance("SHA-256");
			if(signatures != null) {
				for(Signature signature : signatures) {
					message.update(signature.toByteArray());
				}
			}
			sha = toHexString(message.digest());
		} catch(Exception e) {
			// Do nothing
		}
		return sha;
	}		

	public static String toHexString(byte[] buffer) {
		// Each byte becomes two uppercase hex digits, high nibble first. Masking after promotion
		// to int drops sign extension, e.g. byte -85 (0xAB) gives 0xA0 >>> 4 = 10, 'A', then 0x0B,
		// 'B'.
		final StringBuilder builder = new StringBuilder(buffer.length * 2);
		for(int i = 0; i < buffer.length; i++) {
			builder.append(HEX_DIGITS[(buffer[i] & 0x000000F0) >>> 4]);
			builder.append(HEX_DIGITS[(buffer[i] & 0x0000000F)]);
		}
		return builder.toString();
	}

}
