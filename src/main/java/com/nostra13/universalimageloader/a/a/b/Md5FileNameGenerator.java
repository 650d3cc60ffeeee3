package com.nostra13.universalimageloader.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the image URI into a disk cache file name made of digits and lowercase letters.
 */
public class Md5FileNameGenerator implements FileNameGenerator {
    private byte[] computeMd5(byte[] imageUriBytes) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(imageUriBytes);

            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);

            return null;
        }
    }

    @Override
    public String generate(String imageUri) {
        byte[] md5 = computeMd5(imageUri.getBytes());
        // The digest is read as a signed number; abs() keeps a minus sign out of the name, which
        // stays at most 25 base-36 characters.
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(36);
    }
}
