/*
 * Builds test zips and encrypts them into the pack layout that MainActivity.decryptAsset reads.
 * encrypt derives 64 bytes from PASSWORD and a random salt with PBKDF2, keys AES with the first 32
 * and HMAC with the last 32, then appends a MAC over every byte before it. MainActivityTest calls
 * zip and encrypt directly; main writes one pack file.
 */
package com.dravomex.savaboard;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes game packs in MainActivity.decryptAsset's format: magic, version, salt, IV, AES-CBC
 * ciphertext, HMAC-SHA256. Run as a program, it writes the placeholder pack to the path given.
 */
public final class Packs {
    /**
     * Must match the password decryptAsset derives its keys from, or every pack fails its MAC
     * check.
     */
    static final String PASSWORD = "YOUR_ASSET_PASSWORD";
    static final String PLACEHOLDER = "<!doctype html>\n<html lang=\"en\"><head><meta charset=\"utf-8\"/><title>Board game</title></head>\n"
            + "<body style=\"margin:0;background:#0F172A;color:#E2E8F0;font-family:sans-serif\"><h1>Board game</h1></body></html>\n";

    public static void main(String[] args) throws Exception {
        try (FileOutputStream out = new FileOutputStream(args[0])) {
            out.write(encrypt(zip("boardgame.html", PLACEHOLDER)));
        }
    }

    /** A zip of the given names and texts, in pairs. */
    static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Arguments alternate name then text; an odd count throws
            // ArrayIndexOutOfBoundsException on reaching the unpaired name.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static byte[] encrypt(byte[] plaintext) throws GeneralSecurityException, IOException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[16];
        byte[] iv = new byte[16];
        random.nextBytes(salt);
        random.nextBytes(iv);
        // 512 bits after 100000 iterations yield both keys at once, so one salt serves the cipher
        // and the MAC.
        byte[] keys = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(PASSWORD.toCharArray(), salt, 100000, 512)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys, 0, 32, "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        pack.write("SBEN1".getBytes(StandardCharsets.UTF_8));
        // One version byte makes the header six bytes; with 16 salt and 16 IV bytes, ciphertext
        // starts at offset 38.
        pack.write(1);
        pack.write(salt);
        pack.write(iv);
        pack.write(cipher.doFinal(plaintext));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(keys, 32, 32, "HmacSHA256"));
        // The MAC covers header, salt, IV and ciphertext together, and its 32 bytes end the pack.
        pack.write(mac.doFinal(pack.toByteArray()));
        return pack.toByteArray();
    }
}
