/*
 * Lists the operations of the general mobile servlet with the numeric action code each one sends
 * in the "action" parameter, as GameListWebService does; the enum is package-private, so it is
 * reachable only from this package.
 */
package com.pelviria.ghapimodel;

enum MobileGeneralServletType {
    MOBILE_CREATE_USER(1),
    MOBILE_UPDATE_USER(2),
    MOBILE_UPDATE_USER_PASSWORD(3),
    MOBILE_FETCH_GAME_TYPE(4),
    MOBILE_FETCH_GAME_LIST(5),
    MOBILE_FETCH_USER_INFO(6),
    MOBILE_GET_GAME_TICKET(7),
    MOBILE_GET_GAME_TICKET_FOR_RELOAD(8),
    MOBILE_GET_ANNOUNCE(9),
    MOBILE_GET_GAME_RECOVERY(10),
    MOBILE_GET_SPORT_BALANCE(11),
    MOBILE_FETCH_USER_INFO_WITH_CHECK_SESSION(12);

    /**
     * Read directly by callers; codes run from 1 to 12 in declaration order.
     */
    int actionCode;

    MobileGeneralServletType(int actionCode) {
        this.actionCode = actionCode;
    }
}
