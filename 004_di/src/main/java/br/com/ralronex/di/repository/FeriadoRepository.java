/*
 * Answers whether a holiday falls on a given day, either for one city or system-wide where cidade
 * is null. It matches either the exact date or just the month and day.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.Feriado;

import java.time.LocalDate;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface FeriadoRepository extends CrudRepository<Feriado, Long> {

    Boolean existsFeriadoByDataFeriadoAndCidadeId(@Param("dataFeriado") LocalDate dataFeriado, @Param("cidade") Long cidade);

    /**
     * Native SQL on unico.feriado that matches month and day in any year for the city id. For
     * example, mes 12 and dia 25 match a row dated 25 December of any year.
     */
    @Query(value = "select count(*) > 0  from unico.feriado f "
            + " where (extract(month from f.dataFeriado)) = :mes "
            + " and (extract(day from f.dataFeriado)) = :dia and cidade = :cidade ", nativeQuery = true)
    Boolean existsFeriadoByDataFeriadoAndCidadeIdAndTipoFixo(@Param("mes") int mes, @Param("dia") int dia, @Param("cidade") Long cidade);

    /**
     * Exact-date match restricted to holidays with no city.
     */
    Boolean existsFeriadoByDataFeriadoAndCidadeIdIsNull(@Param("dataFeriado") LocalDate dataFeriado);

    /**
     * Same month-and-day match, restricted to rows with no city.
     */
    @Query(value = "select count(*) > 0  from unico.feriado f "
            + " where (extract(month from f.dataFeriado)) = :mes "
            + " and (extract(day from f.dataFeriado)) = :dia and cidade is null ", nativeQuery = true)
    Boolean existsFeriadoSistemaByData(@Param("mes") int mes, @Param("dia") int dia);
}
