/*
 * Declares an empty class with no fields or methods.
 */
package com.brarolia.digistore.models;

public class ProductDimension {
}
