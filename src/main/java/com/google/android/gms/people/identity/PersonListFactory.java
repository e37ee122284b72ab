/*
 * A generic class; its byte constructor ignores the argument and calls the empty constructor.
 */
package com.google.android.gms.people.identity;

public class PersonListFactory<PersonType> {
  public PersonListFactory() {
  }

  public PersonListFactory(byte b) {
    this();
  }
}
