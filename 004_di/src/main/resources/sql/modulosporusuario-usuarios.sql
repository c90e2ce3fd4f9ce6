select distinct u.usuario as usuario, u.nome as nome, u.email as email, u.ativo as ativo
from unico.usuario u
left join unico.usuariomodulo um on um.usuario = u.id
where 1 = 1
