/*
 * Declares paired get and set methods for four String properties: id, cardName, cardNumber and
 * userId.
 */
package io.realm;

public interface LoyaltyCardRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$cardName();
    public void realmSet$cardName(String value);
    public String realmGet$cardNumber();
    public void realmSet$cardNumber(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
}
