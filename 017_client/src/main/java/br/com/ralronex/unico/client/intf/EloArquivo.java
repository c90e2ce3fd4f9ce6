package br.com.ralronex.unico.client.intf;

/**
 * A stored file record.
 */
public interface EloArquivo {

	Long getId();

	String getNome();
}
