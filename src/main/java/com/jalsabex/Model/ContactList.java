/*
 * Filled by DataSnapshot.getValue from a node's keys; phone is stored but has no getter, and photo
 * is set directly.
 */
package com.jalsabex.Model;

/**
 * One record of the "Contacts" node: how the owner saved the number (name) in his phone book.
 */
public class ContactList {

    private String name, owner, phone;
    public String photo;

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }
}
