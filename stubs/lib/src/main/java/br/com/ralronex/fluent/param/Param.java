// Stand-in for the maker's report data source (fluent) library: report parameter.
package br.com.ralronex.fluent.param;

import lombok.Value;

@Value(staticConstructor = "of")
public class Param {

	String name;
	Object value;
}
