// Stand-in for the maker's multitenant library: failure of a tenant hook.
package br.com.ralronex.multitenant.hook;

public class HookException extends Exception {

	private static final long serialVersionUID = 1L;

	public HookException(String message) {
		super(message);
	}

	public HookException(String message, Throwable cause) {
		super(message, cause);
	}
}
