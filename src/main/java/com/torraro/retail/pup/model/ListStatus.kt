/*
 * Empty serializable class with no fields, parameters or methods.
 */
package com.torraro.retail.pup.model

import java.io.Serializable

class ListStatus(

) : Serializable
