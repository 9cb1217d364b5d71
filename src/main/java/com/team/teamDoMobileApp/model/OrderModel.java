package com.team.teamDoMobileApp.model;

/**
 * An entry of the settings' ListColumns "Order" list. The app reads none of its values.
 */
public class OrderModel {
}
