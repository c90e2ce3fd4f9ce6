/*
 * Prepares user records before the inherited composite writer stores them. Each unique user gets
 * the common group, then users are grouped by login, and a group whose members carry different
 * hash strings and no fixed user has every member marked invalid and renamed with a source-class
 * prefix. The prefix map built during renaming lives only for one group, so numbering restarts per
 * login. beforeFinish hands "root" to UsuarioSupport.attrPermissaoAndEntidades.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Grupo;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.support.UsuarioSupport;
import br.com.ralronex.di.replicate.support.Replicable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ItemWriterUsuario extends AbstractCompositeItemWriter<Usuario, Long> {

	@Autowired
	private UsuarioSupport usuarioSupport;
	
	@Override
	protected void beforeFinish() {
		usuarioSupport.attrPermissaoAndEntidades("root");
	}
	

	@Override
	protected void beforeWrite(List<TupleLink<Usuario, Long>> tuples, List<Usuario> unicos,
			List<Replicable<Usuario, Long>> legados) {
		// The inherited step runs first, so the group and renaming work below only sees the lists
		// it has already filled.
		super.beforeWrite(tuples, unicos, legados);
		
		// Atribui o grupo de usuario comum principal
		for (Usuario usuario : unicos) {
			usuario.getGrupos().add(Grupo.GRUPO_USUARIO);
		}
		
		// Grouping is concurrent, so entries come back in no set order. Renaming within a group
		// follows that group's list order.
		ConcurrentMap<String, List<Usuario>> map = unicos
			.parallelStream()
			.collect(Collectors.groupingByConcurrent(u -> u.getUsuario()));
		
		for (Map.Entry<String, List<Usuario>> group : map.entrySet()) {
			if (isInvalidUser(group.getValue()))  {
				markUsersAsInvalid(group);
			}
		}
	}
	
	/**
	 * A group containing a fixed user is never invalid. Otherwise the group is invalid only when
	 * its hash strings differ, so a single user, or duplicates with equal hashes, stay valid.
	 */
	private boolean isInvalidUser(List<Usuario> usuarios) {
		// Existe um usuário fixo.
		if (usuarios.stream().anyMatch(u -> u.isFixedUser())) {
			return false;
		}
		
		return usuarios.stream()
				.map(u -> u.getHashString())
				.distinct()
				.count() != 1L;
	}
	
	private void markUsersAsInvalid(Map.Entry<String, List<Usuario>> group) {
		Map<String, List<Usuario>> prefixes = new HashMap<>();
		getLog().info("Múltiplos usuários encontrados com login \"{}\". Usuários serão definidos como inválido.", group.getKey());
		
		for (Usuario usuario : group.getValue()) {
			// Se já é um usuário inválido continua.
			if (usuario.getInvalido()) {
				continue;
			}
			
			usuario.setInvalido(Boolean.TRUE);
			String prefix = prefixedUserName(usuario);
			
			// Example with two users logged in as "joao" whose source classes both start with
			// "Apice". The first becomes "C_joao". When the second arrives, the first is stripped
			// back to "joao", then numbering gives "C_1joao" and "C_2joao". A third becomes
			// "C_3joao", and the earlier two are skipped because they already contain their
			// prefix.
			if (prefixes.containsKey(prefix)) {
				if (prefixes.get(prefix).size() == 1) {
					Usuario usuarioPrimeiro = prefixes.get(prefix).get(0);
					usuarioPrimeiro.setUsuario(usuarioPrimeiro.getUsuario().replace(prefix, ""));
				}
				prefixes.get(prefix).add(usuario);
				
				// Atribui o _1 _2...
				for(int i = 0; i < prefixes.get(prefix).size(); i++) {
					attrUserName(prefix + (i + 1), prefixes.get(prefix).get(i));
				}
			} else {
				prefixes.put(prefix, new ArrayList<>(Arrays.asList(usuario)));
				attrUserName(prefix, usuario);
			}
			
		}
	}

	private String prefixedUserName(Usuario usuario) {
		// An empty source class makes charAt throw StringIndexOutOfBoundsException.
		char prefix = usuario.getSourceClass().charAt(0);
		
		if (usuario.getSourceClass().startsWith("Apice")) {
			prefix = 'C';
		}
		
		return prefix + "_";
	}

  private void attrUserName(String prefix, Usuario usuario) {
  	// The contains check keeps repeated numbering passes from stacking prefixes.
  	if (usuario.getUsuario().contains(prefix)) {
  		return;
  	}
  	
  	usuario.setUsuario(prefix + usuario.getUsuario());
  	// A name over 248 characters is replaced by a random UUID with its hyphens turned into spaces,
  	// which fits well within the limit.
  	if (usuario.getUsuario().length() > 248) {
  		String randomName = UUID.randomUUID().toString().replace('-', ' ').trim();
  		usuario.setUsuario(randomName.substring(0, Math.min(248, randomName.length())));
  	}
  }

	@Override
	protected boolean alwaysCreateNew() {
		return false;
	}
}
