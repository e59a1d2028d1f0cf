/*
 * Empty model that inherits only the tag field and parseJson hook from BaseModel.
 */
package com.ck.model;

public class TalkModel extends BaseModel{
}
