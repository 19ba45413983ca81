package com.pelviria.ghapimodel;

/**
 * TicketWebService's answer; no field of it is read.
 */
public class TicketResponseEntity {
}
