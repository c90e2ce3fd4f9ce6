/*
 * Holds a PDF's width, height, rotation flag and page count, set through the constructor and read
 * through getters.
 */
package br.com.ralronex.di.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class PDFDetails {

	Float width;
	Float heigth;
	Boolean isRotated;
	Integer totalPages;

}
