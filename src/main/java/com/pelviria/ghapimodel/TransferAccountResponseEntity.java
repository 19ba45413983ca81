package com.pelviria.ghapimodel;

/**
 * 轉帳回傳資料: the game page to open
 */
public class TransferAccountResponseEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
