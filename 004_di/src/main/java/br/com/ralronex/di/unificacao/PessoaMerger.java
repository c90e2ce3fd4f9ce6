/*
 * Merges a group of duplicate persons into the one the group chooses to keep, by filling its gaps
 * from the others and appending their child records. Scalar fields are filled by reflection, which
 * takes only the first non-null value from the others in list order, while Boolean fields become
 * true if any duplicate has true. Collections are copied, some with duplicates skipped, and a
 * single principal entry is then enforced through PessoaMergeUtils. The remaining person is
 * changed in place and returned.
 */
package br.com.ralronex.di.unificacao;

import static java.lang.Boolean.FALSE;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaAlteraRazao;
import br.com.ralronex.di.domain.PessoaBanco;
import br.com.ralronex.di.domain.PessoaContato;
import br.com.ralronex.di.domain.PessoaDocumento;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.domain.PessoaImagem;
import br.com.ralronex.di.domain.PessoaRH;
import br.com.ralronex.di.domain.PessoaRHComum;
import br.com.ralronex.di.domain.PessoaSocio;
import br.com.ralronex.di.domain.dto.GrupoDuplicado;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.Embedded;
import javax.persistence.OneToMany;

import lombok.SneakyThrows;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.stereotype.Component;

@Component
public class PessoaMerger {

    /**
     * Boolean fields are filled before the other fields because setFieldValues skips Boolean
     * fields, so each pass covers the fields the other pass leaves out.
     */
    public Pessoa merge(GrupoDuplicado grupoDuplicado) {

        Pessoa remaining = grupoDuplicado.chooseRemaining();

        PessoaMergeUtils.updateFlags(grupoDuplicado, remaining);

        List<Pessoa> others = grupoDuplicado.getPessoasExcept(remaining);

        setBooleanFieldValues(others, remaining);
        setFieldValues(others, remaining);
        mergeRG(others, remaining);
        mergePessoaRH(others, remaining);
        mergeEnderecos(others, remaining);
        mergeContaBancaria(others, remaining);
        mergeContatos(others, remaining);
        mergeDocumentos(others, remaining);
        mergeSocios(others, remaining);
        mergeImagens(others, remaining);
        mergeRamoAtividade(others, remaining);
        mergeAlteracaoRazaoSocial(others, remaining);

        return remaining;
    }

    @SneakyThrows
    void setBooleanFieldValues(List<Pessoa> pessoas, Pessoa remaining) {
        
        List<Field> booleanFields = Stream.of(remaining.getClass().getDeclaredFields())
            .filter(f -> Boolean.class.equals(f.getType()))
            .collect(Collectors.toList());

        for (Field field : booleanFields) {
            field.setAccessible(true);

            if (BooleanUtils.isNotTrue((Boolean) field.get(remaining))) {
                field.set(remaining, PessoaMergeUtils.coalesce(pessoas, field, BooleanUtils::isTrue, FALSE));
            }
        }
    }

    private void mergeRG(List<Pessoa> pessoas, Pessoa remaining) {

        if (isNull(remaining.getRg())) {
            remaining.setRg(PessoaMergeUtils.coalesce(pessoas, Pessoa::getRg, Objects::nonNull, null));
        }
    }

    /**
     * If the remaining person has no RH, it takes the first other person's RH object itself rather
     * than a copy. The birth city, the electoral-title city and the shared RH fields are then
     * filled from the other persons' RH records.
     */
    private void mergePessoaRH(List<Pessoa> pessoas, Pessoa remaining) {

        if (isNull(remaining.getRh())) {
            remaining.setRh(PessoaMergeUtils.coalesce(pessoas, Pessoa::getRh, Objects::nonNull, null));
        }

        if (nonNull(remaining.getRh())) {

            List<PessoaRH> rh = pessoas.stream()
                .map(Pessoa::getRh)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

            if (isNull(remaining.getRh().getCidadeNascimento())) {
                remaining.getRh().setCidadeNascimento(
                    PessoaMergeUtils.coalesce(rh, PessoaRH::getCidadeNascimento, Objects::nonNull, null));
            }

            if (isNull(remaining.getRh().getCidadeTitulo())) {
                remaining.getRh().setCidadeTitulo(
                    PessoaMergeUtils.coalesce(rh, PessoaRH::getCidadeTitulo, Objects::nonNull, null));
            }

            List<PessoaRHComum> rhComum = rh.stream()
                .map(PessoaRH::getComum)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

            setFieldValues(rhComum, remaining.getRh().getComum());
        }
    }

    /**
     * Fills each declared non-Boolean field that is null on the target with the first non-null
     * value among the others. Fields with OneToMany or Embedded are left alone because the
     * collection merges handle them. Primitive fields read back as boxed non-null values, so they
     * are never overwritten.
     */
    @SneakyThrows
    <T> void setFieldValues(List<T> others, T remaining) {

        List<Field> fields = Stream.of(remaining.getClass().getDeclaredFields())
            .filter(f -> !Boolean.class.equals(f.getType()))
            .collect(Collectors.toList());

        for (Field field : fields) {

            field.setAccessible(true);
             
            if (!field.isAnnotationPresent(OneToMany.class) && !field.isAnnotationPresent(Embedded.class) && isNull(field.get(remaining))) {
                field.set(remaining, PessoaMergeUtils.coalesce(others, field, Objects::nonNull, null));
            }
        }
    }

    /**
     * Each copy is checked against the remaining person's list as it grows, because the stream
     * adds elements while it is still filtering. A duplicate between two other persons is
     * therefore added only once, and definePrincipal then keeps the first principal address.
     */
    private void mergeEnderecos(List<Pessoa> pessoas, Pessoa remaining) {

        pessoas.stream()
            .flatMap(p -> p.getEnderecos().stream())
            .map(PessoaEndereco::copy)
            .filter(endereco -> !PessoaMergeUtils.existsOn(endereco, remaining.getEnderecos()))
            .forEach(remaining.getEnderecos()::add);

        PessoaMergeUtils.definePrincipal(
            remaining.getEnderecos(),
            PessoaEndereco::getPrincipal,
            PessoaEndereco::setPrincipal);
    }

    private void mergeContaBancaria(List<Pessoa> pessoas, Pessoa remaining) {

        pessoas.stream()
            .flatMap(p -> p.getBancosPessoa().stream())
            .map(PessoaBanco::copy)
            .filter(banco -> !PessoaMergeUtils.existsOn(banco, remaining.getBancosPessoa()))
            .forEach(remaining.getBancosPessoa()::add);

        // The principal flag is kept on each account's conta, not on the bank entry itself.
        PessoaMergeUtils.definePrincipal(
            remaining.getBancosPessoa(),
            b -> b.getConta().getPrincipal(),
            b -> b.getConta().setPrincipal(FALSE));
    }

    private void mergeContatos(List<Pessoa> pessoas, Pessoa remaining) {

        pessoas.stream()
            .flatMap(p -> p.getContatos().stream())
            .map(PessoaContato::copy)
            .filter(contato -> !PessoaMergeUtils.existsOn(contato, remaining.getContatos()))
            .forEach(remaining.getContatos()::add);

        PessoaMergeUtils.definePrincipal(
            remaining.getContatos(),
            PessoaContato::getPrincipal,
            PessoaContato::setPrincipal);
    }

    /**
     * Documents, partners, activity branches and name changes are appended without any duplicate
     * check. Activity branches are added as the same objects, not copies.
     */
    private void mergeDocumentos(List<Pessoa> pessoas, Pessoa remaining) {
        pessoas.stream()
            .flatMap(p -> p.getDocumentos().stream())
            .map(PessoaDocumento::copy)
            .forEach(remaining.getDocumentos()::add);
    }

    private void mergeSocios(List<Pessoa> pessoas, Pessoa remaining) {
        pessoas.stream()
            .flatMap(p -> p.getSocios().stream())
            .map(PessoaSocio::copy)
            .forEach(remaining.getSocios()::add);
    }

    /**
     * Each image is rebuilt from its file alone, so other image fields are not carried over. The
     * first principal image is then kept.
     */
    private void mergeImagens(List<Pessoa> pessoas, Pessoa remaining) {
        pessoas.stream()
            .flatMap(p -> p.getImagens().stream())
            .map(PessoaImagem::getArquivo)
            .map(PessoaImagem::of)
            .forEach(remaining.getImagens()::add);

        PessoaMergeUtils.definePrincipal(
            remaining.getImagens(),
            PessoaImagem::getPrincipal,
            PessoaImagem::setPrincipal);
    }

    private void mergeRamoAtividade(List<Pessoa> pessoas, Pessoa remaining) {
        pessoas.stream()
            .flatMap(p -> p.getRamoAtividades().stream())
            .forEach(remaining.getRamoAtividades()::add);
    }

    private void mergeAlteracaoRazaoSocial(List<Pessoa> pessoas, Pessoa remaining) {
        pessoas.stream()
            .flatMap(p -> p.getAlteracoesRazao().stream())
            .map(PessoaAlteraRazao::copy)
            .forEach(remaining.getAlteracoesRazao()::add);
    }

}
