package com.example.commons_httpclient31;

/**
 * 这里定义各个字符串
 */

public final class R {
    private R(){}

    public static final class string {
        public static final int app_name = 2131755054;

        private string() {}
    }


}
