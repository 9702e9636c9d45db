package com.renbezo.czh.entities.service;

/**
 * WeChat pay order info. CashierActivity only declares a field of this type and reads the reply
 * JSON directly, so it holds no fields.
 */
public class Wxinbean {
}
