/*
 * Holds a group of Pessoa records judged to be the same person and answers questions about it. The
 * builder sorts the members once, so later calls see flagged records first. Counting methods tally
 * how many members carry a code from each source system, which decides whether the group is a
 * simple duplication. chooseRemaining picks the record to keep, either one set beforehand or the
 * first in sorted order, and getPessoasExcept returns the others.
 */
package br.com.ralronex.di.domain.dto;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.protocolo.ProtocoloPessoa;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Data;
import lombok.Singular;

@Data
public class GrupoDuplicado {

    /**
     * When set, chooseRemaining returns it instead of the first sorted member.
     */
    private Pessoa remaining;
    private List<Pessoa> pessoas;

    /**
     * Leaves pessoas null until it is set; every counting, flag and selection method streams
     * pessoas and needs it set first.
     */
    public GrupoDuplicado() {
    }

    @Builder
    public GrupoDuplicado(@Singular final List<Pessoa> pessoas) {
        this.pessoas = sortedList(pessoas);
    }

    /**
     * True when no source system has more than one member code; two members with an Aise code give
     * a count of 2 and make it false.
     */
    public Boolean isSimpleDuplication() {

        return countAiseDuplicates() <= 1 &&
                countApiceDuplicates() <= 1 &&
                countSiscopDuplicates() <= 1 &&
                countProtocoloDuplicates() <= 1;
    }

    public long countProtocoloDuplicates() {
        return count(Pessoa::getCodigoProtocolo);
    }

    public long countSiscopDuplicates() {
        return count(Pessoa::getCodigoSiscop);
    }

    public long countApiceDuplicates() {
        return count(Pessoa::getCodigoApice);
    }

    public long countAiseDuplicates() {
        return count(Pessoa::getCodigoAise);
    }

    /**
     * Counts members whose code for that system is non-null, so a member missing the code is not
     * counted.
     */
    private long count(Function<Pessoa, Long> function) {
        return pessoas.stream()
                .map(function)
                .filter(Objects::nonNull)
                .count();
    }

    public boolean hasPessoal() {
        return pessoas.stream().anyMatch(Pessoa::getPessoal);
    }

    public boolean hasContribuinte() {
        return pessoas.stream().anyMatch(Pessoa::getContribuinte);
    }

    public boolean hasFornecedor() {
        return pessoas.stream().anyMatch(Pessoa::getFornecedor);
    }

    public boolean hasProtocolo() {
        return pessoas.stream().anyMatch(Pessoa::getProtocolo);
    }

    /**
     * Booleans sort false before true, and reversing the whole chain puts true first: a pessoal
     * member precedes a non-pessoal one even if the latter is contribuinte, and later flags only
     * break ties.
     */
    private List<Pessoa> sortedList(List<Pessoa> sourceList) {

        Comparator<Pessoa> comparator = Comparator.comparing(Pessoa::getPessoal)
                .thenComparing(Pessoa::getContribuinte)
                .thenComparing(Pessoa::getFornecedor)
                .thenComparing(Pessoa::getProtocolo)
                .reversed();

        return sourceList.stream().sorted(comparator).collect(Collectors.toList());
    }

    /**
     * Matches by equals, so every member equal to remaining is dropped, not just the first.
     */
    public List<Pessoa> getPessoasExcept(Pessoa remaining) {
        return pessoas.stream()
                .filter(p -> !p.equals(remaining))
                .collect(Collectors.toList());
    }

    /**
     * On an empty list findFirst is empty and get() throws NoSuchElementException.
     */
    public Pessoa chooseRemaining() {

        if (Objects.nonNull(this.remaining)) {
            return this.remaining;
        }

        return pessoas.stream().findFirst().get();
    }

    /**
     * Compares the exact class, so a subclass of a listed type falls through to
     * IllegalArgumentException.
     */
    public long countByClass(Class<?> clazz) {

        if (clazz.equals(AisePessoa.class)) {
            return countAiseDuplicates();
        } else if (clazz.equals(SiscopFornecedor.class)) {
            return countSiscopDuplicates();
        } else if (clazz.equals(ApicePessoa.class)) {
            return countApiceDuplicates();
        } else if (clazz.equals(ProtocoloPessoa.class)) {
            return countProtocoloDuplicates();
        } else {
            throw new IllegalArgumentException();
        }
    }

}
