/*
 * Maps system modules between the unified Modulo and the legacy AiseModulo. The legacy id is
 * Modulo.format applied to the numeric unified id, and to parses it back with
 * EloNumberUtils.toLong. When writing the unified side, the path is derived on the module rather
 * than copied, and an already stored module keeps its saved description, read through the Modulos
 * repository.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.aise.AiseModulo;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.repository.Modulos;
import br.com.ralronex.di.utils.EloNumberUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorModuloAise extends AbstractReplicator<Modulo, Long, AiseModulo> {

    @Autowired
    private Modulos modulos;

    /**
     * Lets the repository be supplied without field injection.
     */
    public void setModulos(Modulos modulos) {
        this.modulos = modulos;
    }

    @Override
    public AiseModulo from(Modulo unico, AiseModulo legado) {
        legado.setId(Modulo.format(unico.getId()));
        legado.setDescricao(unico.getDescricao());
        legado.setPath(unico.getPath());
        legado.setTipo(unico.getTipoModulo());
        legado.setAcessoRelatorio(unico.getControlaAcessoRelatorio());
        legado.setIdUnico(unico.getId());
        return legado;
    }

    @Override
    public Modulo to(AiseModulo legado, Modulo unico) {
        Long codigo = EloNumberUtils.toLong(legado.getId());
        unico.setTipoModulo(legado.getTipo());
        unico.setControlaAcessoRelatorio(legado.getAcessoRelatorio());
        unico.setId(codigo);
        // The legacy path is ignored in this direction; the unified path comes from the module
        // itself.
        unico.definePathByModuloEnum();
        unico.setDescricao(legado.getDescricao());

        //se o modulo ja existe, mantem a descricao ja gravada
        Modulo modulo = modulos.findOne(codigo);
        // The legacy description set above survives only for modules not yet stored.
        if(modulo != null) {
            unico.setDescricao(modulo.getDescricao());
        }
        return unico;
    }

}
