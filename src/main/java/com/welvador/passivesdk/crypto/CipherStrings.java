/*
 * Holds twenty-eight string constants, each produced by passing an encoded ciphertext and the
 * transformation name AES/CBC/PKCS5Padding to AesCipher.decrypt. As interface fields they are
 * implicitly public, static and final. Because their values come from a method call rather than
 * literals, they are not compile-time constants, so the first access to any one of them
 * initializes the interface. That initialization runs all twenty-eight decrypt calls once, in
 * declaration order. ClientConfigProvider reads numbers 01, 07 to 12, 15 and 16 as the type, FTP
 * settings, collector URL and collector port.
 */
package com.welvador.passivesdk.crypto;

import crypto.AesCipher;

// Configuration values stored encrypted and decrypted when the interface is loaded.
public interface CipherStrings {
    /**
     * If a decrypt call throws during initialization, Java raises ExceptionInInitializerError, an
     * Error that catch (Exception) blocks such as those in ClientConfigProvider do not catch. Any
     * later access then fails with NoClassDefFoundError. This value becomes the configuration
     * type.
     */
    String encryptedString01 = AesCipher.decrypt("q8bVz/dwM7luqzaPO7eMtQJzYhTFHOFKlH6WlaiisGha+gapVXBvf8G2On0=", "AES/CBC/PKCS5Padding");
    String encryptedString02 = AesCipher.decrypt("q4vNPrGA2XZAhwv2l8y911D2X0BRyD1H4zX4Bw==", "AES/CBC/PKCS5Padding");
    String encryptedString03 = AesCipher.decrypt("2VCQ3FzclYPyzXzliVv9R98o0TTDEygmBGl3hQ==", "AES/CBC/PKCS5Padding");
    String encryptedString04 = AesCipher.decrypt("KKo/7ZeKC1ONyPGPB9msrdyGwrzbr42fxSjfFg==", "AES/CBC/PKCS5Padding");
    String encryptedString05 = AesCipher.decrypt("Ye/wd7OBRMJMnIJTFSsuQ8BwcRrD6UwRSb4EXw==", "AES/CBC/PKCS5Padding");
    String encryptedString06 = AesCipher.decrypt("fTXTvF72+H9w1MOTigm0bfv7eZZSsUotOgtmWA==", "AES/CBC/PKCS5Padding");
    /**
     * Numbers 07 through 12 feed buildFtpConfig in order: host, user name, password, path, port
     * and platform config.
     */
    String encryptedString07 = AesCipher.decrypt("z4E4eAZh9sueBj6DwgeXIcDa09pWMaMdKWImLA==", "AES/CBC/PKCS5Padding");
    String encryptedString08 = AesCipher.decrypt("hy+A0gm1NldQ8TIa5OItdt6XjJvUEpiBp5VNtg==", "AES/CBC/PKCS5Padding");
    String encryptedString09 = AesCipher.decrypt("lllIjwoZ2SfxTp1AqlSfkGBcN1I3LtWMr+eHWQ==", "AES/CBC/PKCS5Padding");
    String encryptedString10 = AesCipher.decrypt("VbqEgAw9P45kPmgv9Ytv1y6uNHzOYFteLzC7fw8tNj4CAPH1y4zqZP3q/R8=", "AES/CBC/PKCS5Padding");
    String encryptedString11 = AesCipher.decrypt("99q8AT/Q0Wl4skgB1oEB+Bp9D9Glt3f2ntNVsOm21epsUIXmF/REMsZdbxU=", "AES/CBC/PKCS5Padding");
    String encryptedString12 = AesCipher.decrypt("in01PmehqO2x4yeAv0EfbhrH21ku04J+D+XbzA==", "AES/CBC/PKCS5Padding");
    String encryptedString13 = AesCipher.decrypt("GFjOXA0vVipk4hH1BwDQNG9NsEQrBnxGy5s4LoxiQhQGAI5fgim4AiWNCUHqr26I1MMceJO+cuPcZBWl", "AES/CBC/PKCS5Padding");
    String encryptedString14 = AesCipher.decrypt("1sOKXWPPe2m3c+UN9AC3ndbburamL1Y2GhWJZF97DCcZ7fOGZt1RtHBVtn5IUrJVSaZVlN65+nrlFPjH8KPJPLBANqlAQXFrbxDjIw==", "AES/CBC/PKCS5Padding");
    /**
     * Numbers 15 and 16 become the collector URL and collector port in setUpClientConfiguration.
     */
    String encryptedString15 = AesCipher.decrypt("19J92IsygvAVOcY1RimT/lbIuSGiBJNq4e4WzOcjz6JxSAOb14lr1i1j7iE=", "AES/CBC/PKCS5Padding");
    String encryptedString16 = AesCipher.decrypt("dZjRWjwXZkJm4suLw3BfuYlZMahxd2D8w0Hes4QeobxH19a0eXfuTYQr0B43FO2Slau2vHhUmVCML1pM", "AES/CBC/PKCS5Padding");
    String encryptedString17 = AesCipher.decrypt("y9LnLQoLuHJBbulc25HezwmloIvsLLvdY4RPTAwqIMXsyMWZ3C6u4neogfw=", "AES/CBC/PKCS5Padding");
    String encryptedString18 = AesCipher.decrypt("8u92ruokeJY5+mH577G6FGuVjBJTCDxv9mcctenEeUdXz2dADv3yQEUgLyw=", "AES/CBC/PKCS5Padding");
    String encryptedString19 = AesCipher.decrypt("m2MStvkiPHITXC/YabwfQIMiya54LA1igaV0NaOsur/ZHDxzHKUDCakfUJc=", "AES/CBC/PKCS5Padding");
    String encryptedString20 = AesCipher.decrypt("1jNsykhUP1wa9ohNCT1z3i+M2EBr4NXh1Czuz8B0Aycn2mBtOqDfadJZKmRf3YkSU18rSTl34gLIZtCf", "AES/CBC/PKCS5Padding");
    String encryptedString21 = AesCipher.decrypt("IQDizVKv7x2nY3fKJhExboPo4yaPAWtyDEBI7NNMHFbEwn+shQ+C5O7mCoY=", "AES/CBC/PKCS5Padding");
    String encryptedString22 = AesCipher.decrypt("2P8rNzPY9VtqnTV09B75czL5PbDaqXyffiPpqwOpF0elVg55fLnFbzdTGQ8=", "AES/CBC/PKCS5Padding");
    String encryptedString23 = AesCipher.decrypt("PcQQ5mLpjktm9TdOjXO+zzGI0LJUI+HJJ5ySKyWK6od5D0FA9YYUUW8UUE9R13NYyD4X4sl71DAR", "AES/CBC/PKCS5Padding");
    String encryptedString24 = AesCipher.decrypt("Ts1B4CWwg1XyKD4Xgo4/+GLnFtgMbSOI8phlPjAuNtaHotifhfrovIGrYJTuG0iX4xVDrb4JtBwKJrohic14s+k7lg==", "AES/CBC/PKCS5Padding");
    String encryptedString25 = AesCipher.decrypt("dZnuuV/nJDO4Y86jSbeZlZlK6P9X5G1+7CYaFQvsiffnfxwUT2FcmnB5ZEm089kNnx3KkV7+C+X7Qi0BIg==", "AES/CBC/PKCS5Padding");
    String encryptedString26 = AesCipher.decrypt("Tbc7gy6aOAfhUE7OkX/Kw08XUMxGwQa4W1DZt2fOcukYryH6EK6qnW19OOL1exkwbgRgWSy+azDkcbVGYvYg8IO/R/364Go=", "AES/CBC/PKCS5Padding");
    String encryptedString27 = AesCipher.decrypt("oi8/9BpttWfjIM3TpE8V2SiQ0dqfOrVG7q8u8FxovrTJc1HmIylCbzyWu8tgqcwi/bqo+DiFfHg=", "AES/CBC/PKCS5Padding");
    String encryptedString28 = AesCipher.decrypt("CgZZjVSrsYvxcZYBT0tzPB3q3HFzjhzzA+LNqM2zut9VJF75dfPYgoxqa1QV3NzbCXl2r4O7x2ni0T8zfCaI6ikg", "AES/CBC/PKCS5Padding");
}
