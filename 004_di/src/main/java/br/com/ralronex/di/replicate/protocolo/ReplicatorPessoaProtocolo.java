/*
 * Converts a person in both directions between the unified Pessoa and the legacy ProtocoloPessoa
 * record, copying scalar fields and then rebuilding the address list on the target object. from
 * writes onto the legacy record and numbers its addresses in list order. to writes onto the
 * unified object and marks it as coming from the protocol side. City, neighbourhood and street
 * references are resolved through the replicator facade. Missing or inconsistent references on the
 * way in are replaced with placeholder "invalid" entities. Both address builders clear the target
 * list first, so each call replaces the addresses rather than merging them.
 */
package br.com.ralronex.di.replicate.protocolo;

import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Contato;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.domain.Rg;
import br.com.ralronex.di.domain.protocolo.ProtocoloEnderecoPessoa;
import br.com.ralronex.di.domain.protocolo.ProtocoloEnderecoPessoaPK;
import br.com.ralronex.di.domain.protocolo.ProtocoloPessoa;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorPessoaProtocolo
        extends AbstractReplicator<Pessoa, Long, ProtocoloPessoa> implements ReplicateProtocolo {

    /**
     * Read only in from: its getIdunico flag decides whether the legacy pessoa key mirrors the
     * unified id.
     */
    private final UnicoProperties unicoProperties;

    public ReplicatorPessoaProtocolo(UnicoProperties unicoProperties) {
        this.unicoProperties = unicoProperties;
    }

    @Override
    public ProtocoloPessoa from(Pessoa unico, ProtocoloPessoa legado) {

        // The unified id is always stored so the two records stay linked; the legacy pessoa key is
        // set separately, only when the flag below is on.
        legado.setIdUnico(unico.getId());

        // A missing Rg clears the legacy value instead of keeping a stale one.
        if (unico.getRg() != null)
            legado.setRg(unico.getRg().getNumero());
        else
            legado.setRg(null);

        if (unicoProperties.getIdunico())
            legado.setPessoa(unico.getId());

        legado.setTipoPessoa(unico.getTipoPessoa());
        legado.setCnpjCpf(unico.getCnpjCpf());
        legado.setNome(unico.getNome());
        // BooleanUtils.isFalse is true only for Boolean.FALSE, so a null inativo gives ativo
        // false.
        legado.setAtivo(BooleanUtils.isFalse(unico.getInativo()));

        // Unlike to, a null birth date leaves the legacy value unchanged.
        if(unico.getDataNascimento() != null)
            legado.setDataNascimento(unico.getDataNascimento());

        Contato contato = unico.getContato();

        // Without a Contato the legacy phone, mobile and email fields keep their previous values.
        if(contato != null) {
            // The main phone only decides whether the fixed phone is updated; the value written
            // comes from getTelefoneFixo.
            if(contato.getTelefonePrincipal() != null) {
                legado.setTelefone(getTelefoneFixo(contato));
            }

            legado.setCelular(contato.getTelefoneCelular());
            legado.setEmail(contato.getEmail());
        }

        // These legacy-only fields have no unified source and are cleared on every replication.
        legado.setEndimovel(null);
        legado.setInscrimovel(null);
        legado.setCargo(null);

        createEnderecoProtocolo(unico, legado);

        return legado;
    }

    /**
     * Prefers the commercial number, then the residential one, else null; e.g. a commercial number
     * of "   " and a residential "3333" returns "3333".
     */
    public String getTelefoneFixo(Contato contato){

        if(StringUtils.isNotBlank(contato.getTelefoneComercial()))
            return contato.getTelefoneComercial();

        if(StringUtils.isNotBlank(contato.getTelefoneResidencial()))
            return contato.getTelefoneResidencial();

        return null;
    }

    private void createEnderecoProtocolo(Pessoa unico, ProtocoloPessoa legado) {
        // Clearing the list and the principal reference keeps addresses removed on the unified
        // side from surviving in the legacy record.
        legado.getEnderecos().clear();
        legado.setEnderecoPrincipal(null);

        List<PessoaEndereco> enderecos = unico.getEnderecos();
        // Codes start at 1 and follow list order, so three addresses get codes 1, 2 and 3;
        // reordering the unified list renumbers them.
        long codigoEndereco = 1L;

        for (PessoaEndereco enderecoPessoa : enderecos) {
            ProtocoloEnderecoPessoa endereco = new ProtocoloEnderecoPessoa();
            // Binds the composite key to the owning legacy person before the address is added to
            // its list.
            endereco.getPk().withPessoa(legado);
            endereco.getPk().setCodigo(codigoEndereco++);
            endereco.setBairro(null);
            endereco.setCep(null);
            endereco.setCidade(null);
            endereco.setUf(null);
            endereco.setLogradouro(null);

            if (enderecoPessoa.getEndereco().getCidade() != null) {
                // References are looked up by the unified id and left null when absent on the
                // unified address.
                endereco.setCidade(getReplicatorFacade().getProtocoloCidade(enderecoPessoa.getEndereco().getCidade().getId()));
            }

            if (enderecoPessoa.getEndereco().getBairro() != null) {
                endereco.setBairro(getReplicatorFacade().getProtocoloBairro(enderecoPessoa.getEndereco().getBairro().getId()));
            }

            endereco.setCep(null);
            if (enderecoPessoa.getEndereco().getCep() != null) {
                // The numeric CEP becomes a plain digit string, e.g. 12345678 becomes "12345678";
                // to strips a dash when reading it back.
                endereco.setCep(Long.toString(enderecoPessoa.getEndereco().getCep()));
            }

            endereco.setComplemento(enderecoPessoa.getEndereco().getComplemento());

            endereco.setUf(null);

            if (enderecoPessoa.getEndereco().getLogradouro() != null) {
                endereco.setLogradouro(getReplicatorFacade().getProtocoloLogradouro(enderecoPessoa.getEndereco().getLogradouro().getId()));
            }

            endereco.setNumero(enderecoPessoa.getEndereco().getNumero());
            endereco.setTipoEndereco(enderecoPessoa.getEndereco().getTipo());

            // If several addresses are flagged principal, the last one in the list becomes the
            // legacy principal.
            if(enderecoPessoa.getPrincipal()){
                legado.setEnderecoPrincipal(endereco);
            }

            legado.getEnderecos().add(endereco);

        }
    }

    @Override
    public Pessoa to(ProtocoloPessoa legado, Pessoa unico) {
        // The name passes through the facade's defaultString helper with the MIN_LENGTH_NOME
        // constant.
        unico.setNome(ReplicatorFacade.defaultString(legado.getNome(), ReplicatorFacade.MIN_LENGTH_NOME));
        unico.setCnpjCpf(legado.getCnpjCpf());
        unico.setTipoPessoa(legado.getTipoPessoa());
        // inativo becomes true only when ativo is Boolean.FALSE; a null ativo gives false.
        unico.setInativo(BooleanUtils.isFalse(legado.getAtivo()));
        unico.setDataNascimento(legado.getDataNascimento());

        // A blank legacy RG leaves the unified Rg as it was instead of clearing it.
        if(!StringUtils.isBlank(legado.getRg())){
                unico.setRg(new Rg().withNumero(legado.getRg()));
        }

        createEnderecoUnico(legado, unico);
        // Runs after the address list is rebuilt, so it sees the final list.
        ReplicatorFacade.checkEnderecoPrincipalIfDontHave(unico);

        unico.setProtocolo(true);
        return unico;
    }

    private void createEnderecoUnico(ProtocoloPessoa legado, Pessoa unico) {
        unico.getEnderecos().clear();

        List<ProtocoloEnderecoPessoa> enderecos = legado.getEnderecos();

        for (ProtocoloEnderecoPessoa protocoloEndereco : enderecos) {
            PessoaEndereco endereco = new PessoaEndereco();
            endereco.setPrincipal(false);
            // An address is principal only when it equals the legacy principal; with no legacy
            // principal every address stays non-principal.
            if(legado.getEnderecoPrincipal() != null)
                endereco.setPrincipal(legado.getEnderecoPrincipal().equals(protocoloEndereco));

            // All three references are needed to build a real address; if any is null the
            // placeholders are used.
            if (protocoloEndereco.getCidade() != null && protocoloEndereco.getBairro() != null && protocoloEndereco.getLogradouro() != null) {

                // The neighbourhood and the street must belong to the same city as the address,
                // otherwise placeholders are used.
                if (!protocoloEndereco.getBairro().getCidade().equals(protocoloEndereco.getCidade()) ||
                        !protocoloEndereco.getLogradouro().getCidade().equals(protocoloEndereco.getCidade())) {

                    getLog().warn("Endere\u00e7o com cidade diferente do bairro/logradouro.");

                    adjustInvalidEndereco(endereco);

                } else {
                    // Each reference is reattached as a unified domain object by its idUnico.
                    endereco.getEndereco().setCidade(getReplicatorFacade()
                            .createReAttachEloDomain(Cidade.class, protocoloEndereco.getCidade().getIdUnico()));

                    endereco.getEndereco().setBairro(getReplicatorFacade()
                            .createReAttachEloDomain(Bairro.class, protocoloEndereco.getBairro().getIdUnico()));

                    endereco.getEndereco().setLogradouro(getReplicatorFacade()
                            .createReAttachEloDomain(Logradouro.class, protocoloEndereco.getLogradouro().getIdUnico()));
                }
            } else {
                getLog().warn("Endere\u00e7o com algum valor nulo.");
                adjustInvalidEndereco(endereco);
            }

            // The dash is removed before parsing, e.g. "12345-678" becomes 12345678; a null or
            // non-numeric CEP becomes 0.
            endereco.getEndereco().setCep(NumberUtils.toLong(StringUtils.remove(protocoloEndereco.getCep(), '-'), 0L));
            endereco.getEndereco().setComplemento(protocoloEndereco.getComplemento());
            endereco.getEndereco().setNumero(protocoloEndereco.getNumero());
            endereco.getEndereco().setTipo(protocoloEndereco.getTipoEndereco());
            unico.getEnderecos().add(endereco);
        }
    }

    /**
     * The city is set first because the placeholder neighbourhood and street are created or looked
     * up under that city.
     */
    private void adjustInvalidEndereco(PessoaEndereco endereco) {
        endereco.getEndereco().setCidade(getReplicatorFacade().createOrGetCidadeInvalida());

        endereco.getEndereco().setBairro(getReplicatorFacade().createOrGetBairroInvalido(Bairro.BAIRRO_INVALIDO.getDescricao(),
                endereco.getEndereco().getCidade()));

        endereco.getEndereco().setLogradouro(getReplicatorFacade().createOrGetLogradouroInvalido(
                Logradouro.LOGRADOURO_INVALIDO.getDescricao(),
                endereco.getEndereco().getCidade()));
    }
}
