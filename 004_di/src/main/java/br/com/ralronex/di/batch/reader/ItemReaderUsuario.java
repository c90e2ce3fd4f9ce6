/*
 * Reads all Usuario replicables, with one unlimited-page reader per replicable type.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Usuario;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderUsuario extends AutoConfigureCompositeItemReader<Usuario, Long> {

}
