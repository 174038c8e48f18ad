/*
 * Supplies the language code sent with every backend request and two localised login messages.
 * getLanguage asks the host's registered listener on each call and falls back to the default
 * locale's language when there is no listener or it yields null or an empty string; the message
 * methods compare that code by prefix, in a fixed order, against seven languages and use English
 * for anything else.
 */
package com.bumptech.glide;

import android.text.TextUtils;

import com.callevex.play.sdk.listener.PlayCallLanguageCodeListener;
import com.callevex.play.sdk.manager.SdkManager;

import java.util.Locale;

/**
 * The SDK's language helper (it sits in this package in the app; it is not part of Glide).
 */
public class LanguageHelper {

    /**
     * The language code that the host gives through PlaySDk.setLanguageCallback, else the language
     * of the default locale, such as "pt", "es" or "fil"; callers match it by prefix.
     */
    public static String getLanguage() {
        // Read anew on every call, so a listener set or replaced later takes effect on the next
        // request.
        PlayCallLanguageCodeListener listener = SdkManager.getInstance().languageCodeListener;
        String code = listener == null ? null : listener.call();
        // Example: a listener returning "es-MX" gives "es-MX"; one returning "" with a German
        // default locale gives "de", which both message methods answer in English.
        return TextUtils.isEmpty(code) ? Locale.getDefault().getLanguage() : code;
    }

    /**
     * The login error shown when the backend rejects the account or password (codes 404 and 405),
     * in the language that getLanguage gives, English for any language not listed.
     */
    public static String getLoginErrorText() {
        String language = getLanguage();
        // startsWith is case-sensitive, so "pt-BR" selects Portuguese but "PT" falls through to
        // English; the first matching prefix in the chain wins.
        return language.startsWith("pt") ? "Conta ou senha incorreta"
                : language.startsWith("es") ? "Cuenta o contrase\u00f1a incorrecta"
                : language.startsWith("vi") ? "T\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u00fang"
                : language.startsWith("th") ? "\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e2b\u0e23\u0e37\u0e2d\u0e23\u0e2b\u0e31\u0e2a\u0e1c\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07"
                : language.startsWith("ru") ? "\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u0430\u043a\u043a\u0430\u0443\u043d\u0442 \u0438\u043b\u0438 \u043f\u0430\u0440\u043e\u043b\u044c"
                : language.startsWith("fil") ? "Mali ang account o password"
                : language.startsWith("hi") ? "\u0916\u093e\u0924\u093e \u092f\u093e \u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u0917\u0932\u0924 \u0939\u0948"
                : "Incorrect account or password";
    }

    /**
     * The message shown when Facebook login fails or is cancelled, in the language that getLanguage
     * gives, English for any language not listed.
     */
    public static String getFacebookLoginFailedText() {
        // Same prefix chain and fallback as getLoginErrorText, so a language added to one has to
        // be added to the other separately.
        String language = getLanguage();
        return language.startsWith("pt") ? "Falha no login do Facebook"
                : language.startsWith("es") ? "Error al iniciar sesi\u00f3n con Facebook"
                : language.startsWith("vi") ? "\u0110\u0103ng nh\u1eadp Facebook kh\u00f4ng th\u00e0nh c\u00f4ng"
                : language.startsWith("th") ? "\u0e40\u0e02\u0e49\u0e32\u0e2a\u0e39\u0e48\u0e23\u0e30\u0e1a\u0e1a Facebook \u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08"
                : language.startsWith("ru") ? "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0432\u043e\u0439\u0442\u0438 \u0447\u0435\u0440\u0435\u0437 Facebook"
                : language.startsWith("fil") ? "Nabigo ang pag-login sa Facebook"
                : language.startsWith("hi") ? "Facebook \u0932\u0949\u0917\u093f\u0928 \u0935\u093f\u092b\u0932 \u0930\u0939\u093e"
                : "Facebook login failed";
    }
}
