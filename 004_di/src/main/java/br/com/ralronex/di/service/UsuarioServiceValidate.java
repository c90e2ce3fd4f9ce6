/*
 * Decides whether a user may log in at the current time, using per-weekday access windows and
 * DateTimeService for today's day and time. A user who is not found, or who has no windows,
 * passes. A user with windows but none for today fails.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioHorarioAcesso;

import java.time.LocalTime;
import java.util.Objects;
import java.util.Optional;

import lombok.Setter;

@Setter
public class UsuarioServiceValidate {

	private UsuarioService usuarioService;
	
	private DateTimeService dateTimeService = new DateTimeService();
	
	public UsuarioServiceValidate(UsuarioService usuarioService) {
		this.usuarioService = usuarioService;
	}

	/**
	 * Both bounds are exclusive: for a window from 08:00 to 12:00, the times 08:00 and 12:00 fail
	 * while 08:01 passes.
	 */
	private Boolean isTimeBetween(LocalTime theTime, 
			LocalTime startTime, LocalTime endTime) {
		return theTime.isBefore(endTime) && theTime.isAfter(startTime);
	}
	
	public Boolean checkHorariosByUsername(String username) {
		Usuario usuario = usuarioService.findByUsuario(username);
		if (!Objects.isNull(usuario) && !usuario.getHorariosAcesso().isEmpty()) {
			// getValue numbers Monday 1 through Sunday 7 for comparison with diaSemana, and only
			// the first window found for today is checked.
			int diaSemanaHoje = dateTimeService.dateNow().getDayOfWeek().getValue();
			Optional<UsuarioHorarioAcesso> horarios = usuario.getHorariosAcesso()
					.stream().filter(dia -> dia.getDiaSemana() == diaSemanaHoje).findFirst();
			if (horarios.isPresent()) {
				LocalTime agora = dateTimeService.timeNow();
				// The second window counts only when its start time is set.
				return isTimeBetween(agora, horarios.get().getEntrada1(), 
						horarios.get().getSaida1()) || 
						(!Objects.isNull(horarios.get().getEntrada2()) &&
						isTimeBetween(agora, horarios.get().getEntrada2(), 
								horarios.get().getSaida2()));
			} else {
				return Boolean.FALSE;
			}
		} else {
			return Boolean.TRUE;
		}
	}	
}
