package com.pelviria.ghapimodel;

/**
 * SessionCheckWebService's answer; no field of it is read.
 */
public class SessionCheckResponseEntity {
}
