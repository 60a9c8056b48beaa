/*
 * Holds a translation reply: a status plus nested content with the source and target language,
 * output text, vendor and error number. show prints each of these to standard output and needs
 * content to be set.
 */
package com.prirara.logisticsSupply.bean;

public class Translation {
    private content	content;
    private String status;

    private static class content{
        private String from;
        private int errNo;
        private String to;
        private String out;
        private String vendor;
    }

    public void show()
    {
        System.out.println(status);
        System.out.println(content.from);
        System.out.println(content.to);
        System.out.println(content.vendor);
        System.out.println(content.out);
        System.out.println(content.errNo);
    }

}
