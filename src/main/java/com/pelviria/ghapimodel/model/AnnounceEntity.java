/*
 * Keeps the announcement lines; a null array counts as empty, and the joined text is then an empty
 * string.
 */
package com.pelviria.ghapimodel.model;

/**
 * The announcements of MobileGeneralServlet action 9.
 */
public class AnnounceEntity {

    private String[] announces;

    public String getSourceAnnounces() {
        return String.join("\n", getAnnounceArray());
    }

    public String[] getAnnounceArray() {
        return announces == null ? new String[0] : announces;
    }
}
